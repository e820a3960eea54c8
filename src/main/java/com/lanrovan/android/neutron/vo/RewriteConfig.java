package com.lanrovan.android.neutron.vo;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.BundleFactory;
import unnamed.Bundle2;
import unnamed.RewriteRule;

public class RewriteConfig {
    private ArrayList<RewriteRule> rewrites = new ArrayList<>();

    /**
     * Returns the live list, so changes made through it affect later rewrites.
     */
    public ArrayList<RewriteRule> getRewrites() {
        return this.rewrites;
    }

    public void putRewrite(RewriteRule rule) {
        this.rewrites.add(rule);
    }

    /**
     * Builds a new request instead of changing the given one. Activity, callback and fragment
     * callback are carried over.
     */
    public Bundle2 rewrite(Bundle2 bundle) {
        String url = bundle.getUri().toString();
        Iterator<RewriteRule> iterator = this.rewrites.iterator();

        // Apply every rewrite rule in order to the url
        while(iterator.hasNext()) {
            RewriteRule rule = iterator.next();
            // Each rule receives the previous rule's output. With no rules the url passes through
            // unchanged.
            url = rule.rewrite(url);
        }

        Bundle2 rewrited = BundleFactory.getInstance().createBundle(url, bundle.getTargetUrl());
        rewrited.setActivity(bundle.getActivity());
        rewrited.setCallback(bundle.getCallback());
        rewrited.setFragmentCallback(bundle.getFragmentCallback());
        return rewrited;
    }
}
