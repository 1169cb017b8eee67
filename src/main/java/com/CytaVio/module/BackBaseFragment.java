package com.CytaVio.module;

import android.app.Fragment;
import android.text.TextUtils;

import com.CytaVio.utils.MResources;
import com.CytaVio.utils.ToastUtil;

/**
 * Base of the screens shown inside BaseAccountActivity.
 */
public class BackBaseFragment extends Fragment {

    /**
     * Swaps the contentFL fragment. With addToBackStack, going back returns to the current
     * fragment.
     */
    public void replaceFragmentToAccountActivity(Fragment fragment, boolean addToBackStack) {
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(MResources.getId(getActivity(), "contentFL"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit is asynchronous, so the new fragment is not attached when this returns.
        transaction.commit();
    }

    public void popStack() {
        getFragmentManager().popBackStack();
    }

    /**
     * Shows msg and returns true when value is empty.
     */
    public boolean stringIsEmpty(String value, String msg) {
        // Null counts as empty too.
        if (TextUtils.isEmpty(value)) {
            ToastUtil.toastMsg(getActivity(), msg);
            return true;
        }
        return false;
    }
}
