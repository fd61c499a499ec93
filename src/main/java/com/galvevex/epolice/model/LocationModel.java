package com.galvevex.epolice.model;

/**
 * A row of LocationAdapter, which binds nothing from it.
 */
public class LocationModel {
}
