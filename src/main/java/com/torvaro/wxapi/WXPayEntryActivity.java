/*
 * Activity that receives WeChat SDK result intents on its first launch and on any later intent.
 * Each intent goes to IWXAPI.handleIntent, which calls back onReq or onResp here. A payment
 * response opens a dialog with a success or failure message. Only on success does it post
 * "wxPaySuccess" on RxBus. Confirming the dialog, or tapping the back image, finishes the
 * activity.
 */
package com.torvaro.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvaro.R;
import com.torvaro.base.baserx.RxBus;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private ImageView wxBuy_result_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        // The api must exist before handleIntent below, and onNewIntent uses the same instance.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
        wxBuy_result_back= (ImageView) findViewById(R.id.wxBuy_result_back);
        wxBuy_result_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent rather than the one the activity was
        // first started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests are only logged.
        Log.e("wg","onReq:"+req.openId);
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.e("wg","onResp:"+resp.errCode);
        // Responses of any other type are ignored, and the activity stays open showing pay_result.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            final AlertDialog payResultDialog = new AlertDialog.Builder(this).create();
            // show() comes before setContentView because showing an AlertDialog installs its
            // default layout. Custom window content set earlier would be replaced, and the
            // findViewById calls below would fail.
            payResultDialog.show();
            payResultDialog.getWindow().setGravity(Gravity.CENTER);
            payResultDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            payResultDialog.getWindow().setContentView(R.layout.dialog_payhongbi);
            TextView outtv = (TextView) payResultDialog.getWindow().findViewById(R.id.pay_failure_dialog);
            TextView cancel = (TextView) payResultDialog.getWindow().findViewById(R.id.pay_cancel);
            TextView confirm = (TextView) payResultDialog.getWindow().findViewById(R.id.pay_confirm);
            TextView ensure = (TextView) payResultDialog.getWindow().findViewById(R.id.only_ensure);
            // Only the single ensure button is used; cancel and confirm are hidden.
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
            ensure.setVisibility(View.VISIBLE);
            // An errCode of 0 means success. Any other code, such as a user cancel, shows the
            // failure text.
            if(resp.errCode==0){
                outtv.setText("恭喜您，充值成功！");
                // Posting under the tag "wxPaySuccess" with an empty payload happens only on
                // success, so subscribers to that tag hear only of success.
                RxBus.getInstance().post("wxPaySuccess", "");
            }else {
                outtv.setText("充值失败，请重试！");
            }

            // This finds the same view as ensure. dismiss runs before finish so the dialog does
            // not outlive its activity.
            payResultDialog.getWindow().findViewById(R.id.only_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payResultDialog.dismiss();
                    finish();
                }
            });
        }
    }
}
