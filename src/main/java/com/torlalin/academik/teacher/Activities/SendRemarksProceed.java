/*
 * Reuses every step of its parent and only replaces the hooks, so validation, the request and the
 * reply handling are the parent's. Its layout must hold all of the parent's view ids plus the type
 * group.
 */
package com.torlalin.academik.teacher.Activities;

import android.widget.RadioGroup;

import com.torlalin.academik.R;
import com.torlalin.academik.util.AppConfig;

import java.util.Map;

/*
 * Second step of SendRemarks: SendNoticeInfoProceed's screen with a type (complaint / remark),
 * a title and a description, sent to save_remarks.
 */
public class SendRemarksProceed extends SendNoticeInfoProceed {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_remarks_proceed;
    }

    @Override
    protected String getHeaderTitle() {
        return "Send Remark";
    }

    @Override
    protected String getSendUrl() {
        return AppConfig.URL_SAVE_REMARKS;
    }

    @Override
    protected String getMessageName() {
        return "Description";
    }

    @Override
    protected String getSuccessMessage() {
        return "Remark Sent Successfully!";
    }

    @Override
    protected String getFailureMessage() {
        return "Could Not Send Remark!";
    }

    /**
     * Replaces the parent's fields entirely, so no "message" is sent and the body goes out as
     * description. The radio group is read when the request's fields are built.
     */
    @Override
    protected void addParams(Map<String, String> params) {
        RadioGroup remark_type = findViewById(R.id.remark_type_group);
        // remark_type 0 is a complaint, 1 is a remark
        params.put("remark_type", remark_type.getCheckedRadioButtonId() == R.id.rb_complaint ? "0" : "1");
        params.put("title", et_title.getText().toString());
        params.put("description", et_message.getText().toString());
    }
}
