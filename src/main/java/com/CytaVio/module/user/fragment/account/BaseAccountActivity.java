package com.CytaVio.module.user.fragment.account;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.CytaVio.user.UserManager;
import com.CytaVio.utils.MResources;

import unnamed.PayRecordFragment;
import unnamed.PaymentFragment;
import unnamed.RealNameFragment;

/**
 * The SDK's own screens: a title bar, the account's name row and a container for the fragment
 * that the intent's showingType picks.
 */
public class BaseAccountActivity extends Activity implements View.OnClickListener {
    /**
     * These are the values of the intent's showingType extra. Pay, 2, is also the default.
     */
    public static final int SHOWING_PAY = 2;
    public static final int SHOWING_REAL_NAME = 3;
    public static final int SHOWING_PAY_RECORD = 4;

    private TextView titleTv;
    private View backImage;
    private View accountNameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResources.resourceId(this, "l_activity_account", "layout"));
        titleTv = findViewById(MResources.getId(this, "titleTV"));
        backImage = findViewById(MResources.getId(this, "backIV"));
        accountNameLayout = findViewById(MResources.getId(this, "accountNameLayout"));
        backImage.setOnClickListener(this);
        // The name is filled in only when logged in, but the row is hidden just below either way.
        if (UserManager.getInstance().isLogin()) {
            ((TextView) findViewById(MResources.getId(this, "accountNameTV")))
                    .setText("账号：" + UserManager.getInstance().getUser().getUserName());
        }
        // The row starts hidden, and a fragment may show it with hideAccountNameLayout(false).
        hideAccountNameLayout(true);

        // On recreation the fragment manager restores the old fragment, so a fragment is added
        // only on first creation.
        if (savedInstanceState == null) {
            Fragment fragment;
            // A missing or unknown showingType falls back to the pay screen.
            switch (getIntent().getIntExtra("showingType", SHOWING_PAY)) {
                case SHOWING_REAL_NAME:
                    fragment = new RealNameFragment();
                    break;
                case SHOWING_PAY_RECORD:
                    fragment = new PayRecordFragment();
                    break;
                default:
                    fragment = new PaymentFragment();
                    break;
            }
            getFragmentManager().beginTransaction().replace(MResources.getId(this, "contentFL"), fragment).commit();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backImage) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Nested screens are popped first. The activity finishes only when the back stack is
        // empty.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    public void hideAccountNameLayout(boolean hide) {
        accountNameLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setTopTitle(String title) {
        titleTv.setText(title);
    }

    public void setBackImageVisibility(boolean visible) {
        // INVISIBLE keeps the button's space, so the title does not shift.
        backImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
