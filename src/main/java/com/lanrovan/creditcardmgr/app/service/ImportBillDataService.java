/*
 * Sends two independent requests, one for the supported credit net banks and one for the auto-show
 * bank ids, and stops the service only after both have finished. Each load method clears its own
 * completion flag before sending, and every callback, success or error, sets that flag and calls
 * stopIfDone. On success a non-empty list is converted to JSON with the shared JsonParser and
 * saved through SupportBankLoader, bank entries being sorted by show order first.
 */
package com.lanrovan.creditcardmgr.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;
import com.lanrovan.creditcardmgr.vo.ListCreditNetBank;
import com.lanrovan.creditcardmgr.vo.ListData.ListAutoShowBank;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppGlobals;
import unnamed.CommonUtils;
import unnamed.CreditCardApi;
import unnamed.JsonParser;
import unnamed.Logger;
import unnamed.SupportBankLoader;

public class ImportBillDataService extends Service {

    // 银行列表接口是否已完成（成功或失败均视为完成）
    private boolean bankListDone;

    // 自动展示接口是否已完成（成功或失败均视为完成）
    private boolean autoShowDone;

    /**
     * Both success callbacks use this one converter for their JSON output.
     */
    public JsonParser bankConverter = new JsonParser();

    public ImportBillDataService() {
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.warn("ImportBillDataService thread id", Thread.currentThread().getId()+"");
        // Both requests are started from this call; neither waits for the other, and their
        // callbacks may arrive in either order.
        loadBanks();
        loadAutoShowBanks();
        return Service.START_NOT_STICKY;
    }

    private void loadBanks() {
        bankListDone = false;
        Logger.warn("checkANR","loadData");
        CreditCardApi.getInstance(AppGlobals.getApplicationContext()).
                getCreditNetBanks(
                        new Response.Listener<ListCreditNetBank>() {

                            @Override
                            public void onResponse(ListCreditNetBank result) {
                                handleBanks(result);
                            }

                            public void handleBanks(ListCreditNetBank result) {


                                List<CreditNetBank> cardList = result.getList();

                                // An empty or null list saves nothing, so the bank list saved
                                // earlier stays in place, yet the request still counts as done.
                                if (!CommonUtils.isCollectionEmpty(cardList)) {
                                    SupportBankLoader.saveSupportBanks(bankConverter.toJson(SupportBankLoader.sortByShowOrder(cardList)));
                                }

                                bankListDone = true;
                                stopIfDone();

                            }
                        },
                        new WacErrorListener() {

                            @Override
                            public void onErrorResponse(WacError error) {
                                // A failed request counts as finished, so one failure does not
                                // keep the service running.
                                bankListDone = true;
                                stopIfDone();
                            }

                        });
    }

    private void loadAutoShowBanks() {
        autoShowDone = false;

        CreditCardApi.getInstance(AppGlobals.getApplicationContext()).
                getAutoShowBanks(new Response.Listener<ListAutoShowBank>() {
                                     @Override
                                     public void onResponse(ListAutoShowBank list) {
                                         handleAutoShowBanks(list);
                                     }

                                     public void handleAutoShowBanks(ListAutoShowBank result) {

                                         ArrayList<Integer> mAutoShowBanks = result.getList();
                                         // As with the bank list, an empty id list leaves the
                                         // saved auto-show data unchanged.
                                         if (!CommonUtils.isCollectionEmpty(mAutoShowBanks)) {
                                             SupportBankLoader.saveAutoShowBanks(bankConverter.toJson(mAutoShowBanks));
                                         }


                                         autoShowDone = true;
                                         stopIfDone();
                                     }
                                 },
                        new WacErrorListener() {
                            @Override
                            public void onErrorResponse(WacError error) {
                                autoShowDone = true;
                                stopIfDone();
                            }
                        });
    }


    /**
     * Example: the bank callback arrives first, bankListDone is true and autoShowDone false, so
     * nothing stops; when the auto-show callback sets its flag, this second call stops the
     * service.
     */
    private void stopIfDone() {
        if (bankListDone && autoShowDone) {
            stopSelf();
        }
    }

}
