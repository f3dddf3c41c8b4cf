/*
 * Lazy-loading fragment base: initData runs once, only after the activity is created and the
 * fragment is visible to the user, whichever comes last. Sequences added with addHttp are
 * cancelled through the ReqUdp client on initRequest and in onDestroy.
 */
package com.id10000.jdd.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.solsalin.udp.ReqUdp;

public abstract class BaseFragment extends Fragment {

    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;
    protected List<Long> httpList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }
    public void initRequest() {
        clearHttpList();
    }

    public abstract void initData();

    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    public boolean prepareFetchData(boolean forceUpdate) {
        // E.g. visible first with no activity yet: nothing runs; onActivityCreated then passes all
        // checks and loads once; forceUpdate allows a repeat load.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            isDataInitiated = true;
            initData();
            return true;
        }
        return false;
    }

    public void addHttp(Long sequence) {
        httpList.add(sequence);
    }

    public void clearHttpList() {
        for (long i : httpList) {
            // Each long sequence is narrowed to int for the cancel call.
            ReqUdp.getReqClient().cancel((int) i);
        }
        httpList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearHttpList();
    }
}
