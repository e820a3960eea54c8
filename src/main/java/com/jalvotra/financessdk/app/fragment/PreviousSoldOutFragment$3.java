package com.jalvotra.financessdk.app.fragment;

import com.lanrovan.finance.product.models.WcbTypeTab;
import com.lanrovan.idl.service.ResultError;

import unnamed.ResponseCallback;

class PreviousSoldOutFragment$3 extends ResponseCallback<WcbTypeTab> {
    final PreviousSoldOutFragment fragment;

    PreviousSoldOutFragment$3(PreviousSoldOutFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSuccess(WcbTypeTab wcbTypeTab) {
        if (!this.fragment.isFragmentAddedAndShown()) {
            if (this.fragment.refreshLayout != null) {
                this.fragment.refreshLayout.refreshComplete();
            }
            return;
        }

        // A null tab keeps the current typeTab and adapter contents.
        if (wcbTypeTab != null) {
            this.fragment.typeTab = wcbTypeTab;
            PreviousSoldOutFragment.getAdapter(this.fragment).setTypeTab(this.fragment.typeTab);
        }
        // Completes the pull indicator whether or not a tab was returned.
        this.fragment.refreshLayout.refreshComplete();
    }

    @Override public void onError(ResultError resultError, Throwable throwable) {
        // When hidden or removed, this completes the pull indicator and returns before super.onError.
        if (!this.fragment.isFragmentAddedAndShown()) {
            if (this.fragment.refreshLayout != null) {
                this.fragment.refreshLayout.refreshComplete();
            }
            return;
        }

        super.onError(resultError, throwable);
        this.fragment.refreshLayout.refreshComplete();
    }
}
