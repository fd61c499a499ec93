/*
 * Loads a list of people from a POST endpoint, shows them in a searchable RecyclerView, and lets
 * the citizen book an appointment with one of them through a full-screen dialog.
 * getChairPersonList runs when the screen is created and on every pull-to-refresh. An item click
 * with the action "take_appointment" opens showTADialog with that person's id. The dialog's button
 * checks the fields and then calls getAppointmentfixed, which posts the booking and closes the
 * screen when the server reports success. The dialog, its input fields and the last picked hour
 * and minute are fields shared across these methods, and onResume reapplies the language stored in
 * the session.
 */
package com.galvevex.epolice.activity.citizen;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.galvevex.epolice.R;
import com.galvevex.epolice.adapter.ChairPersonListAdapter;
import com.galvevex.epolice.adapter.ParentDepartmentAdapter;
import com.galvevex.epolice.controller.AppController;
import com.galvevex.epolice.interfaces.ApiConstant;
import com.galvevex.epolice.model.ChairPersonModel;
import com.galvevex.epolice.session.LoginSession;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CitizenChairPersonActivity extends AppCompatActivity {
    LinearLayout ll_main_person;
    RecyclerView rv_chair_person;
    TextView tv_no;
    /**
     * Built once in onCreate and reused for every booking; showTADialog swaps its content each
     * time it opens.
     */
    Dialog dialog;
    SearchView searchView;
    ChairPersonListAdapter adpCategories;
    SpotsDialog pd;
    LoginSession session;
    /**
     * Set by showTADialog from the dialog's freshly inflated layout and read by
     * getAppointmentfixed, so they are only meaningful after showTADialog has run at least once.
     */
    EditText tv_sel_date;
    EditText et_apt_decription;
    EditText tv_sel_time;
    Button btn_fixed_appointmnet;

    DatePickerDialog datePickerDialog;
    /**
     * Last time picked, as an hour from 0 to 23 and a minute. Both start at 0 and are passed to
     * updateTime, so the first picker shows midnight rather than the 12:00 given to its
     * constructor, and later pickers reopen at the previous choice.
     */
    int t2hour;
    int t2Minute;
    TimePickerDialog timePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citizen_chair_person);
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_chair_person);
        ll_main_person = findViewById(R.id.ll_main_person);
        searchView = findViewById(R.id.searchView);
        pd = new SpotsDialog(this, R.style.Custom);
        tv_no = findViewById(R.id.tv_no);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.anim_right);
        ll_main_person.setLayoutAnimation(controller);

        dialog = new Dialog(this, R.style.full_screen_dialog);
        rv_chair_person = findViewById(R.id.rv_chair_person);

        final SwipeRefreshLayout pullToRefresh = findViewById(R.id.pullToRefresh);
        // The request is asynchronous, so the swipe spinner is stopped at once and the SpotsDialog
        // shows progress instead.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getChairPersonList();
                pullToRefresh.setRefreshing(false);
            }
        });
        // Must be created before the first getChairPersonList call, which reads the language from
        // the session.
        session = new LoginSession(this);
        getChairPersonList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        /*noinspection SimplifiableIfStatement*/
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the request body, posts it, and on success replaces the adapter and the search
     * listener with ones built over the new list.
     */
    private void getChairPersonList() {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            // The role is chosen from the static ParentDepartmentAdapter.parentType. "Ward Member"
            // and "MLA" send that role, and any other value sends only the language.
            if (ParentDepartmentAdapter.parentType.equals("Ward Member")) {
                object.put("language", session.getLanguage().get("language"));
                object.put("role", "Ward Member");
            } else if (ParentDepartmentAdapter.parentType.equals("MLA")) {
                object.put("language", session.getLanguage().get("language"));
                object.put("role", "MLA");
            } else {
                object.put("language", session.getLanguage().get("language"));
            }
            Log.w("CTAGG", "value of chair" + object);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getChairPerson, object,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                int success = response.getInt("success");
                                // Any value other than 1 shows the empty-list message and keeps
                                // whatever adapter was set before.
                                if (success == 1) {
                                    Log.w("CTAGG", "value of chair" + object);
                                    List<ChairPersonModel> deptList = new ArrayList<>();
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jobjData = jsonArray.getJSONObject(i);
                                        ChairPersonModel categoryModel1 = new ChairPersonModel();
                                        categoryModel1.setId(jobjData.getString("id"));
                                        categoryModel1.setBranch_name(jobjData.getString("branch_name"));
                                        categoryModel1.setName(jobjData.getString("name"));
                                        categoryModel1.setRole(jobjData.getString("role"));
                                        categoryModel1.setEmail(jobjData.getString("email"));
                                        // The image URL is the response-level image_path followed
                                        // by the item's file name, so "dir/" and "a.jpg" give
                                        // "dir/a.jpg". A missing key in any item throws
                                        // JSONException, which skips the remaining steps, so the
                                        // adapter is not replaced.
                                        categoryModel1.setImage(response.getString("image_path") + jobjData.getString("image"));
                                        deptList.add(categoryModel1);
                                    }
                                    // Of the click actions the adapter reports, only
                                    // "take_appointment" does anything here; it passes the
                                    // person's id on as the booking target.
                                    rv_chair_person.setAdapter(new ChairPersonListAdapter(deptList, CitizenChairPersonActivity.this, new ChairPersonListAdapter.OnClick() {
                                        @Override
                                        public void onItemclick(ChairPersonModel data, int acc_id, String s) {
                                            if (s.equals("take_appointment")) {
                                                showTADialog(data.getId());
                                            }
                                        }
                                    }));
                                    // Registered again after each successful load, replacing the
                                    // earlier listener so that searches use the newest deptList.
                                    searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                                        @Override
                                        public boolean onQueryTextSubmit(String s) {
                                            return false;
                                        }

                                        @Override
                                        public boolean onQueryTextChange(String s) {
                                            // Each keystroke builds a fresh adapter over the full
                                            // list before filtering it, so every query filters the
                                            // complete list rather than the previous result. An
                                            // empty query restores the unfiltered list.
                                            if (s.length() > 0) {
                                                adpCategories = new ChairPersonListAdapter(deptList, CitizenChairPersonActivity.this, new ChairPersonListAdapter.OnClick() {
                                                    @Override
                                                    public void onItemclick(ChairPersonModel data, int acc_id, String s) {
                                                        if (s.equals("take_appointment")) {
                                                            showTADialog(data.getId());
                                                        }
                                                    }
                                                });
                                                rv_chair_person.setAdapter(adpCategories);
                                                adpCategories.getFilter().filter(s);
                                            } else {
                                                adpCategories = new ChairPersonListAdapter(deptList, CitizenChairPersonActivity.this, new ChairPersonListAdapter.OnClick() {
                                                    @Override
                                                    public void onItemclick(ChairPersonModel data, int acc_id, String s) {
                                                        if (s.equals("take_appointment")) {
                                                            showTADialog(data.getId());
                                                        }
                                                    }
                                                });
                                                rv_chair_person.setAdapter(adpCategories);
                                            }
                                            return true;
                                        }
                                    });

                                } else {
                                    tv_no.setVisibility(View.VISIBLE);
                                }
                                // Reached on both the success and the empty branch, so the
                                // progress dialog closes whichever way the server answers.
                                pd.dismiss();

                            } catch (JSONException e) {
                                e.printStackTrace();
                                pd.dismiss();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Only the progress dialog is closed and the error is logged; the list
                            // on screen stays as it was.
                            pd.dismiss();
                            Log.w("SMTAG", "comp Error = " + error);
                        }
                    });
            // Volley runs the request off the main thread and delivers both callbacks on the main
            // thread, which is why they can touch views directly.
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id becomes corporate_id in getAppointmentfixed.
     */
    private void showTADialog(String id) {
        // Setting the layout again inflates new views, so fields typed on an earlier opening are
        // cleared and all three listeners are bound to the new views.
        dialog.setContentView(R.layout.dialog_take_appointment);
        tv_sel_time = dialog.findViewById(R.id.tv_sel_time);
        tv_sel_date = dialog.findViewById(R.id.tv_sel_date);
        et_apt_decription = dialog.findViewById(R.id.et_apt_decription);
        btn_fixed_appointmnet = dialog.findViewById(R.id.btn_fixed_appointmnet);

        dialog.show();

        btn_fixed_appointmnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order date, time, purpose. The first empty field shows its
                // toast and stops, and the request is sent only when all three are filled.
                if (tv_sel_date.getText().toString().isEmpty()) {
                    Toast.makeText(CitizenChairPersonActivity.this, R.string.please_select_date, Toast.LENGTH_LONG).show();
                } else if (tv_sel_time.getText().toString().isEmpty()) {
                    Toast.makeText(CitizenChairPersonActivity.this, R.string.please_select_time, Toast.LENGTH_LONG).show();
                } else if (et_apt_decription.getText().toString().isEmpty()) {
                    Toast.makeText(CitizenChairPersonActivity.this, R.string.please_enter_purpose, Toast.LENGTH_LONG).show();
                }
                else {
                    getAppointmentfixed(dialog, id);
                }
            }
        });
        tv_sel_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                datePickerDialog = new DatePickerDialog(CitizenChairPersonActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1, and no zero padding is
                                // added, so month index 2 and day 5 become "-3-5" after the year.
                                tv_sel_date.setText(year + "-"
                                        + (monthOfYear + 1) + "-" + dayOfMonth);

                            }
                        }, mYear, mMonth, mDay);
                // Subtracting one second keeps today selectable while every earlier day is
                // blocked.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }
        });

        tv_sel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePickerDialog = new TimePickerDialog(CitizenChairPersonActivity.this,
                        android.R.style.Theme_Holo_Light_Dialog_MinWidth, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        t2hour = hourOfDay;
                        t2Minute = minute;
                        // The hour and minute are joined without padding, read back with HH:mm and
                        // printed as 12-hour time, so 14 and 5 give "14:5" and then "02:05 PM".
                        // With no locale given, the AM/PM marker follows the default locale that
                        // setLocale changes.
                        String time = t2hour + ":" + t2Minute;
                        SimpleDateFormat f24Hours = new SimpleDateFormat("HH:mm");
                        try {
                            Date date = f24Hours.parse(time);
                            SimpleDateFormat f12Hours = new SimpleDateFormat("hh:mm aa");
                            tv_sel_time.setText(f12Hours.format(date));
                        } catch (ParseException e) {
                        }

                    }
                }, 12, 0, false);
                // Clears the window background behind the Holo picker theme, so only the picker's
                // own panel is drawn.
                timePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                timePickerDialog.updateTime(t2hour, t2Minute);
                timePickerDialog.show();

            }
        });
    }

    /**
     * The posted time is the 12-hour text shown in the field, and the date is the unpadded text
     * built by the date picker. The purpose is trimmed, and the citizen id comes from the stored
     * login data.
     */
    private void getAppointmentfixed(Dialog dialog, String id) {
        try {
            pd.show();
            JSONObject object = new JSONObject();
            object.put("citizen_id", session.getUserData().get("id"));
            object.put("corporate_id", id);
            object.put("date", tv_sel_date.getText().toString());
            object.put("time", tv_sel_time.getText().toString());
            object.put("purpose", et_apt_decription.getText().toString().trim());
            object.put("language", session.getLanguage().get("language"));
            Log.w("MTAGH", "object of take " + object);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, ApiConstant.getChairPersonAppointment, object, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        int success = response.getInt("success");
                        // On success the server message is shown, the dialog closes and the whole
                        // activity finishes. Any other value only hides the progress dialog, so
                        // the booking dialog stays open with its entries for another try.
                        if (success == 1) {
                            Log.w("FTAG", "feedback response" + response);
                            Toast.makeText(CitizenChairPersonActivity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            CitizenChairPersonActivity.this.finish();
                        }
                        pd.dismiss();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        pd.dismiss();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pd.dismiss();
                    Log.w("FTAG", " error" + error);
                    // The toast uses the Volley error's message, and the booking dialog stays
                    // open.
                    Toast.makeText(CitizenChairPersonActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            });
            // Sets a 10-second first timeout and up to 3 retries. With Volley's default multiplier
            // of 1 the timeout doubles on each retry: 10, 20, 40 and then 80 seconds.
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.instatnce.addRequestQueue(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate. Views already
        // inflated keep their text, and strings loaded later, such as toasts and the booking
        // dialog, use the new locale.
        getLanguageResume();
    }

    private void getLanguageResume() {
        // A stored language other than these three leaves the current locale unchanged.
        if (session.getLanguage().get("language").equals("English")) {
            setLocale(this, "en");
        } else if (session.getLanguage().get("language").equals("Hindi")) {
            setLocale(this, "hi");
        } else if (session.getLanguage().get("language").equals("Marathi")) {
            setLocale(this, "mr");
        }
    }

    /**
     * Changes the JVM-wide default locale, which the SimpleDateFormat calls above also use. It
     * also rewrites the activity's resource configuration so that later resource lookups resolve
     * against the new language.
     */
    public static void setLocale(Activity activity, String languageCode) {
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
