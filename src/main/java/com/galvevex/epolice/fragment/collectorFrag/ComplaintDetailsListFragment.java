/*
 * Shows a complaint-details list whose accept button opens a bottom sheet for choosing an
 * appointment date and time. Tapping the date or time text opens a platform picker. The chosen
 * value is written back into that text view as formatted text. The picked hour and minute are kept
 * in fields, so a reopened time picker starts from the last choice. The sheet is created once in
 * onCreateView and refilled on every accept tap.
 */
package com.galvevex.epolice.fragment.collectorFrag;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvevex.epolice.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A simple {@link Fragment} subclass.
 */
public class ComplaintDetailsListFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_complaint_details_list, container, false);
        // The sheet is created once here and reused; selectAcceptDateTime sets its content again
        // on every tap.
        btn_accept=view.findViewById(R.id.btn_accept);
        dialog=new BottomSheetDialog(getActivity());
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAcceptDateTime();
            }
        });
        return view;
    }
    Button btn_accept,btn_fixed_appointmnet;
    BottomSheetDialog dialog;
    TextView tv_sel_date,tv_sel_time;
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;

    /**
     * Fills the sheet with the date and time fields and attaches picker-opening listeners to both.
     * Views are looked up after show(), once the new content is in place.
     */
    private void selectAcceptDateTime() {
        dialog.setContentView(R.layout.accept_date_time);
        // Back presses and outside taps do not close this sheet.
        dialog.setCancelable(false);
        dialog.show();
        tv_sel_time=dialog.findViewById(R.id.tv_sel_time);
        tv_sel_date=dialog.findViewById(R.id.tv_sel_date);
        btn_fixed_appointmnet=dialog.findViewById(R.id.btn_fixed_appointmnet);
        btn_fixed_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tv_sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                datePickerDialog = new DatePickerDialog(getActivity(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so March arrives as 2 and is shown as
                                // 3; day 7 gives "7-3-" followed by the year. Values are not
                                // zero-padded.
                                tv_sel_date.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);
                            }
                        }, year, month, day);
                // The minimum is one second before now, so past days are disabled while today
                // stays selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();
            }
        });

        tv_sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker arg0, int hourOfDay,
                                                  int minute) {
                                // Saved in fields so the next opening of the picker starts at this
                                // time.
                                t2hour = hourOfDay;
                                t2Minute = minute;
                                // Builds unpadded H:M text; for example, 14 and 5 give "14:5",
                                // which the HH:mm parser still reads as 14:05.
                                String time = t2hour + ":" + t2Minute;
                                SimpleDateFormat f24Hours = new SimpleDateFormat(
                                        "HH:mm"
                                );
                                try {
                                    Date date = f24Hours.parse(time);
                                    SimpleDateFormat f12Hours = new SimpleDateFormat(
                                            "hh:mm aa"
                                    );
                                    // Reformats to 12-hour time with an AM/PM marker; for example,
                                    // 14:05 becomes 02:05 PM. If parsing fails, the shown time
                                    // stays unchanged.
                                    tv_sel_time.setText(f12Hours.format(date));
                                } catch (ParseException e) {
                                }
                            }
                        }, 12, 0, false
                );
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Overrides the 12:00 passed to the constructor. Both fields start at 0, so the
                // first opening shows 12:00 AM and later ones show the last pick.
                timePickerDialog.updateTime(t2hour, t2Minute);
                timePickerDialog.show();
            }
        });
    }
    /**
     * Last picked hour (0 to 23) and minute, shared by the time listener and the next opening of
     * the picker.
     */
    int t2hour,t2Minute;
}
