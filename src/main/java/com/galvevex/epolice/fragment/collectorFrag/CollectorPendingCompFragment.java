/*
 * Drives the collector's pending-complaint screen, where two buttons each open a bottom sheet. One
 * sheet offers four complaint statuses as radio buttons, and the other offers department and
 * ward-member spinners filled from string-array resources. Both sheets are created once in
 * onCreateView and reused. Each show method therefore calls setContentView again and rebinds the
 * sheet's views before use. The fragment itself receives selection events from both spinners.
 */
package com.galvevex.epolice.fragment.collectorFrag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvevex.epolice.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class CollectorPendingCompFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_collector_pending_comp, container, false);
        // Buttons and both sheets are bound here once per view creation, so the click handlers
        // below always act on these same two sheet instances.
        btn_change_status  = view.findViewById(R.id.btn_change_status);
        btn_assign  = view.findViewById(R.id.btn_assign);
        dialog=new BottomSheetDialog(getActivity());
        assign_dialog=new BottomSheetDialog(getActivity());
        btn_change_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStatusDialog();
            }
        });
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAssignList();
            }
        });
        return view;
    }

    /**
     * Sheet views are looked up again on every opening, because setContentView inflates a fresh
     * layout and the previously found views no longer belong to the sheet.
     */
    Button btn_change_status,btn_assign,btn_select_status,btn_select_assign;
    BottomSheetDialog dialog,assign_dialog;
    RadioGroup rg_change_status;
    RadioButton rb_pending,rb_approved,rb_inprogress,rb_resolved;
    Spinner sp_dept,sp_ward_member;
    private void showAssignList() {
        assign_dialog.setContentView(R.layout.assign_list);
        // Not cancelable, so back presses and outside taps are ignored and the sheet closes only
        // through btn_select_assign.
        assign_dialog.setCancelable(false);
        sp_dept=assign_dialog.findViewById(R.id.sp_dept);
        sp_ward_member=assign_dialog.findViewById(R.id.sp_ward_member);
        btn_select_assign=assign_dialog.findViewById(R.id.btn_select_assign);
        assign_dialog.show();
        // Spinner for Department...
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.department, R.layout.sp);
// Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        sp_dept.setAdapter(adapter);
        // One listener serves both spinners, so onItemSelected must use its parent argument to
        // tell which spinner changed.
        sp_dept.setOnItemSelectedListener(CollectorPendingCompFragment.this);
        // Spinner for Ward Member...
        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(),
                R.array.ward_member, R.layout.sp);
// Specify the layout to use when the list of choices appears
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        sp_ward_member.setAdapter(adapter1);
        sp_ward_member.setOnItemSelectedListener(CollectorPendingCompFragment.this);
        btn_select_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assign_dialog.dismiss();
            }
        });

    }

    private void showStatusDialog() {
        dialog.setContentView(R.layout.change_status);
        dialog.setCancelable(false);
        btn_select_status=dialog.findViewById(R.id.btn_select_status);
        rg_change_status=dialog.findViewById(R.id.rg_change_status);
        rb_pending=dialog.findViewById(R.id.rb_pending);
        rb_approved=dialog.findViewById(R.id.rb_approved);
        rb_inprogress=dialog.findViewById(R.id.rb_inprogress);
        rb_resolved=dialog.findViewById(R.id.rb_resolved);
        dialog.show();
        btn_select_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RadioGroup reports -1 when no button is checked; the sheet then stays open and
                // a prompt is shown.
                if(rg_change_status.getCheckedRadioButtonId()==-1){
                    Toast.makeText(getActivity(),"Select Status",Toast.LENGTH_LONG).show();
                }else {
                    // Any one of the four statuses closes the sheet.
                    if (rb_pending.isChecked()){
                        dialog.dismiss();
                    }else if (rb_approved.isChecked()){
                        dialog.dismiss();
                    }else if (rb_inprogress.isChecked()){
                        dialog.dismiss();
                    }else if (rb_resolved.isChecked()){
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reads the chosen entry's text from whichever spinner fired, through that spinner's
        // adapter.
        String item = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
