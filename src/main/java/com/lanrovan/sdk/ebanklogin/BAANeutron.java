/*
 * Exposes bank-login operations as router targets. Each public method carries a @Target key and
 * receives the caller's Activity, a query-string payload and a RouterCallback, and decodes the
 * payload with QueryStringCodec into a JSONObject. Page-opening targets register a listener on the
 * ExecutorCallbackHolder singleton that relays later events to that call's callback, then build an
 * Intent for NbkLoginActivity. Data targets subscribe to BankEntryRepository, BrokerRepository or
 * BaasCache streams and pass results to the callback as JSON from JsonParser. Control targets take
 * the BankBindLoader from ProviderRegistry to check busy state, keep per-entry progress
 * subscriptions, cancel, retry, log in or submit captchas.
 */
package com.lanrovan.sdk.ebanklogin;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;
import com.lanrovan.sdk.ebanklogin.app.activity.NbkLoginActivity;
import com.lanrovan.sdk.ebanklogin.app.activity.SelectBindAccountActivityNew;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankListResult;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.BaaException;
import unnamed.BankBindLoader;
import unnamed.BankEntryRepository;
import unnamed.BankStatusCache;
import unnamed.BaasCache;
import unnamed.BrokerRepository;
import unnamed.NeutronError;
import unnamed.Analytics2;
import unnamed.BaseSubscriber;
import unnamed.EntryAddType;
import unnamed.ExecutorCallbackHolder;
import unnamed.JsonParseException;
import unnamed.JsonParser;
import unnamed.LoginActuator;
import unnamed.RouterCallback;
import unnamed.ParseErrors;
import unnamed.QueryStringCodec;
import unnamed.SdkCore;
import unnamed.ProviderRegistry;
import unnamed.StringUtils3;
import unnamed.Subscriptions;
import rx.Subscription;
import unnamed.VerifyCodeDialog;
import unnamed.LoginCache;

@Keep
public class BAANeutron {


    /**
     * Returns null only when activity is null. In every other case it returns an Intent, even when
     * parsing fails; the Intent then lacks the class and any extras from the failing step onward.
     * No activity is started here.
     */
    @Target("sdk-ebank_loginByBankIdPage_1487406364824_1")
    public Intent openLoginByBankIdPage(Activity activity, String data, final RouterCallback callback) {

        Intent intent = null;

        if (null == activity) {
            return intent;
        }

        //绑定回调监听，启动parse页面时使用
        ExecutorCallbackHolder.getInstance().setListener(new ExecutorCallbackHolder.ExecutorCallback() {
            // Each callback is null-checked because the router may pass none. The listener is
            // registered before the payload is parsed, so it stays installed even when parsing
            // later fails and the returned Intent is incomplete.
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onDone("");
                }
            }

            @Override
            public void onError(String msg) {
                if (null != callback) {
                    callback.onDone(msg);
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onError(new NeutronError(ParseErrors.ParseErrorCode.PARSE_FAILED.getCode(), ""));
                }
            }
        });

        intent = new Intent();
        try {
            // If parseQuery throws, the catch below leaves an Intent with no target class set.
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            // isShowGobackInParse defaults to true when absent. The value goes through 1/0 and
            // back, so setDirectParse gets exactly the parsed boolean.
            int isShowHomeGo = onePicJsonData.optBoolean("isShowGobackInParse", true) ? 1 : 0;
            SdkCore.setDirectParse(isShowHomeGo == 1);
            intent.setClass(activity, NbkLoginActivity.class);
            //银行Id
            Object bankId = onePicJsonData.optLong("bankId");
            // optLong gives 0 for a missing or non-numeric bankId, and that 0 is put into the
            // Intent as well.
            if (bankId instanceof Long) {
                long params = (Long) bankId;
                intent.putExtra("bankId", params);
            }

            // last_activity_key defaults to true when absent, whereas the other boolean flags read
            // here default to false.
            Object lastActivityKey = onePicJsonData.optBoolean("last_activity_key", true);
            if (lastActivityKey instanceof Boolean) {
                boolean params = (Boolean) lastActivityKey;
                intent.putExtra("last_activity_key", params);
            }

            Object autoSwitchKey = onePicJsonData.optBoolean("auto_switch_key");
            if (autoSwitchKey instanceof Boolean) {
                boolean params = (Boolean) autoSwitchKey;
                intent.putExtra("auto_switch_key", params);
            }

            Object simpleCardId = onePicJsonData.optLong("simple_card_id");
            // As with bankId, a missing simple_card_id is forwarded as 0.
            if (simpleCardId instanceof Long) {
                long paraName = (Long) simpleCardId;
                intent.putExtra("simple_card_id", paraName);
            }

            Object isShowImportEmailBill = onePicJsonData.optBoolean("show_import_email_btn");
            if (isShowImportEmailBill instanceof Boolean) {
                boolean paraName = (Boolean) isShowImportEmailBill;
                intent.putExtra("show_import_email_btn", paraName);
            }

            onePicJsonData.optInt("requestCode");

            Object additionalRequestKey = onePicJsonData.optString("additional_request_key");
            // additional_request_key is put on every path that reaches this line, whether or not
            // the payload contains it.
            intent.putExtra("additional_request_key", additionalRequestKey.toString());

            Object loanProductCode = onePicJsonData.optString("loanProductCode");
            // loanProductCode is forwarded only when non-empty. Every other extra read here is put
            // unconditionally.
            if (!StringUtils3.isEmpty((CharSequence) loanProductCode)) {
                intent.putExtra("loanProductCode", loanProductCode.toString());
            }

        } catch (Exception e) {
            // Parse failures are only logged. The callback is not told, and the partly filled
            // Intent is still returned.
            e.printStackTrace();
        }

        return intent;
    }



    /**
     * Works like openLoginByBankIdPage, keyed by entryId instead of bankId. It forwards
     * show_all_login_tab and error_msg instead of the card, email and loan extras, and a parse
     * failure returns null rather than a partial Intent.
     */
    @Target("sdk-ebank_loginByEntryIdPage_1487406814146_1")
    public Intent openLoginByEntryIdPage(Activity activity, String data, final RouterCallback callback) {

        Intent intent = null;

        if (null == activity) {
            return intent;
        }

        //绑定回调监听，启动parse页面时使用
        ExecutorCallbackHolder.getInstance().setListener(new ExecutorCallbackHolder.ExecutorCallback() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onDone("");

                }
            }

            @Override
            public void onError(String msg) {
                if (null != callback) {
                    callback.onDone(msg);
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onError(new NeutronError(ParseErrors.ParseErrorCode.PARSE_FAILED.getCode(), ""));
                }
            }
        });


        intent = new Intent();
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            onePicJsonData.optInt("requestCode", -1);
            // Here isShowGobackInParse goes straight to setDirectParse, again defaulting to true.
            SdkCore.setDirectParse(onePicJsonData.optBoolean("isShowGobackInParse", true));
            intent.setClass(activity, NbkLoginActivity.class);

            //Entry ID
            Object entryId = onePicJsonData.optLong("entryId");
            // A missing or non-numeric entryId is put as 0.
            if (entryId instanceof Long) {
                long params = (Long) entryId;
                intent.putExtra("entryId", params);
            }

            Object lastActivityKey = onePicJsonData.optBoolean("last_activity_key", true);
            if (lastActivityKey instanceof Boolean) {
                boolean params = (Boolean) lastActivityKey;
                intent.putExtra("last_activity_key", params);
            }

            Object autoSwitchKey = onePicJsonData.optBoolean("auto_switch_key");
            if (autoSwitchKey instanceof Boolean) {
                boolean params = (Boolean) autoSwitchKey;
                intent.putExtra("auto_switch_key", params);
            }

            Object additionalRequestKey = onePicJsonData.optString("additional_request_key");
            intent.putExtra("additional_request_key", additionalRequestKey.toString());

            Object showAllLoginTab = onePicJsonData.optBoolean("show_all_login_tab");
            // show_all_login_tab is false when absent.
            if (showAllLoginTab instanceof Boolean) {
                boolean params = (Boolean) showAllLoginTab;
                intent.putExtra("show_all_login_tab", params);
            }

            String errorMsg = onePicJsonData.optString("error_msg");
            // error_msg is put on every successful parse.
            intent.putExtra("error_msg", errorMsg);

            return intent;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the loader's busy flag for the entry through onDone, as the text true or false.
     * Parsing happens before the null-callback check, so with no callback a bad payload is dropped
     * silently.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_isEntryBindDoing_1487595358656_1")
    public void isEntryBindDoing(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);

            long entryId = onePicJsonData.optLong("entryId");
            if (callback == null) {
                return;
            }
            callback.onDone(ProviderRegistry.getInstance().take(BankBindLoader.class).isBusy(entryId) + "");
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Triggers BankEntryRepository.preload and reports nothing on success. The callback is used
     * only when preload throws synchronously, with code 1001.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_getBaseData_1487243786705_1")
    public void getBaseData(Activity activity, String data, RouterCallback callback) {
        try {
            BankEntryRepository.preload();
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Sends BankStatusCache's status collection in its toString form. Any exception falls back to
     * onDone with the text {}, so with a callback present this target always answers through
     * onDone.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_asProgressList_1489500232837_1")
    public void getAllBankWareHouse(Activity activity, String data, RouterCallback callback) {
        if (callback == null) {
            return;
        }
        try {
            callback.onDone(BankStatusCache.getInstance().getAllStatus().toString());

        } catch (Exception e) {
            callback.onDone("{}");
        }
    }

    /**
     * Streams LoginActuator updates for one entry to the callback as JSON. Stream errors map to
     * 1002, bad input to 1001.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_asProgress_1487595966192_1")
    public void asProgress(Activity activity, String data, final RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            long entryId = onePicJsonData.optLong("entryId");

            Subscription subscription1 = ProviderRegistry.getInstance().take(BankBindLoader.class).getSubscription(entryId);
            // Any earlier subscription for this entry is unsubscribed first, so repeated
            // asProgress calls do not leave two streams pushing into callbacks for the same entry.
            // The new one is stored under the same entryId at the end.
            if (subscription1 != null) {
                Subscriptions.unsubscribe(subscription1);
            }
            // onNext may fire many times, so one router call can receive several onDone results,
            // one JSON snapshot per LoginActuator update.
            Subscription subscription = ProviderRegistry.getInstance().take(BankBindLoader.class).observeEntry(entryId).subscribe(new BaseSubscriber<LoginActuator>() {
                @Override
                public void onNext(LoginActuator loginResult) {
                    super.onNext(loginResult);
                    if (callback == null) {
                        return;
                    }
                    String result = new JsonParser().toJson(loginResult);
                    callback.onDone(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback == null) {
                        return;
                    }
                    callback.onError(new NeutronError(1002, e.getMessage()));
                }
            });
            // Stored so that unSubscribeAsProgressEntryId or a later asProgress call can stop this
            // stream.
            ProviderRegistry.getInstance().take(BankBindLoader.class).putSubscription(entryId, subscription);
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Stops the stream that asProgress stored for the entry, then removes it from the loader. With
     * nothing stored, only the removal runs. Success sends nothing to the callback.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_unSubscribeAsProgressEntryId_1489478197001_1")
    public void unSubscribeAsProgressEntryId(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            long entryId = onePicJsonData.optLong("entryId");
            Subscription subscription1 = ProviderRegistry.getInstance().take(BankBindLoader.class).getSubscription(entryId);
            if (subscription1 != null) {
                Subscriptions.unsubscribe(subscription1);
            }
            ProviderRegistry.getInstance().take(BankBindLoader.class).removeSubscription(entryId);
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Static, unlike the other targets. entryId is passed on as text. The callback is handed to
     * SdkCore.startBankParse and not called here. Only JsonParseException is caught, so other
     * exceptions from startBankParse reach the router's caller.
     */
    @Target("sdk-ebank-login_gotoParse_1535698586439_1")
    public static void gotoParse(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject jsonData = QueryStringCodec.parseQuery(data);
            String entryId = jsonData.optString("entryId");
            String bankName = jsonData.optString("bank_name");
            SdkCore.startBankParse(activity, entryId, bankName, callback);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * force_to_refresh is false when absent. Each emitted list goes to onDone as JSON. Stream
     * errors carry the throwable's message under 1002, and a synchronous failure in parsing or
     * subscribing gives 1001.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_getBankList_1487596571782_1")
    public void getBankList(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            boolean forceToRefresh = onePicJsonData.optBoolean("force_to_refresh");
            BankEntryRepository.loadBankList(forceToRefresh).subscribe(new BaseSubscriber<List<BACNbkBank>>() {
                @Override
                public void onNext(List<BACNbkBank> list) {
                    super.onNext(list);
                    if (callback == null) {
                        return;
                    }
                    String result = new JsonParser().toJson(list);
                    callback.onDone(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback == null) {
                        return;
                    }
                    callback.onError(new NeutronError(1002, e.getMessage()));
                }
            });
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Same flow as getBankList, but reading the entry list from BankEntryRepository.loadEntryList.
     */
    @SuppressWarnings("unused")
    /**
     * 拉取入口列表
     */
    @Target("sdk-ebank_getMsgEntryList_1489462397906_1")
    public void getEntryList(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            boolean forceToRefresh = onePicJsonData.optBoolean("force_to_refresh");
            BankEntryRepository.loadEntryList(forceToRefresh).subscribe(new BaseSubscriber<List<BACNbkEntry>>() {
                @Override
                public void onNext(List<BACNbkEntry> list) {
                    super.onNext(list);
                    if (callback == null) {
                        return;
                    }
                    String result = new JsonParser().toJson(list);
                    callback.onDone(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback == null) {
                        return;
                    }
                    callback.onError(new NeutronError(1002, e.getMessage()));
                }
            });
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Same flow as getBankList, reading brokers from BrokerRepository.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_getBrokerList_1487596950818_1")
    public void getBrokerList(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            boolean forceToRefresh = onePicJsonData.optBoolean("force_to_refresh");
            BrokerRepository.getBrokerList(forceToRefresh).subscribe(new BaseSubscriber<List<BAABroker>>() {
                @Override
                public void onNext(List<BAABroker> list) {
                    super.onNext(list);
                    if (callback == null) {
                        return;
                    }
                    String result = new JsonParser().toJson(list);
                    callback.onDone(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback == null) {
                        return;
                    }
                    callback.onError(new NeutronError(1002, e.getMessage()));
                }
            });
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Loads a single entry, with the second argument to loadEntry fixed at false. Unlike the list
     * targets, stream errors send a fixed message instead of the throwable's.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_getEntry_1487597481814_1")
    public void getEntry(Activity activity, String
            data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            long entryId = onePicJsonData.optLong("entryId");
            BankEntryRepository.loadEntry(entryId, false).subscribe(new BaseSubscriber<BACNbkEntry>() {
                @Override
                public void onNext(BACNbkEntry entry) {
                    super.onNext(entry);
                    if (callback == null) {
                        return;
                    }

                    String result = new JsonParser().toJson(entry);
                    callback.onDone(result);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback == null) {
                        return;
                    }
                    callback.onError(new NeutronError(1002, "出错"));
                }
            });
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    @SuppressWarnings("unused")
    /**
     * 使用流程列表刷新指定流程
     */
    @Target("sdk-ebank_loginByEntryId_1488453494410_1")
    public void loginByEntryId(Activity activity, String data, final RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            long entryId = onePicJsonData.optLong("entryId");
            String additionalRequestKey = onePicJsonData.optString("additional_request_key");
            // This subscription only logs the home_bank_bill_refresh analytics event, with SILENT
            // as the entry type. It overrides only onNext and never touches the callback, so its
            // outcome does not reach the router.
            BankEntryRepository.loadEntry(entryId, false).subscribe(new BaseSubscriber<BACNbkEntry>() {
                @Override
                public void onNext(BACNbkEntry bacNbkEntry) {
                    //在这里走logEvent 事件
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("enter_the_type", EntryAddType.SILENT.getCode() + "");
                    // The entrance id and bank id are added only when the entry and its nbkBank
                    // are non-null; otherwise the event carries just enter_the_type.
                    if (null != bacNbkEntry) {
                        //登陆来源
                        stringStringHashMap.put("login_type", bacNbkEntry.entranceId + "");
                        if (null != bacNbkEntry.nbkBank) {
                            stringStringHashMap.put("bank_id", bacNbkEntry.nbkBank.bankId + "");
                        }
                    }
                    Analytics2.logEventWithParams("home_bank_bill_refresh", stringStringHashMap);
                }
            });

            // The login is subscribed right after the analytics lookup and does not use its
            // result. A successful emission sends an empty onDone.
            ProviderRegistry.getInstance().take(BankBindLoader.class).autoLoginByEntryId(entryId, null, additionalRequestKey).subscribe(new BaseSubscriber<Void>() {
                @Override
                public void onNext(Void aVoid) {
                    super.onNext(aVoid);
                    if (callback == null) {
                        return;
                    }
                    callback.onDone("");
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (callback == null) {
                        return;
                    }
                    // A BaaException keeps its own error type code and message. Every other
                    // throwable is reported as 1001.
                    if (e instanceof BaaException) {
                        callback.onError(new NeutronError(((BaaException) e).getErrorType().getCode(), e.getMessage()));
                    } else {
                        callback.onError(new NeutronError(1001, "数据传入出错"));
                    }
                }
            });
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * Asks the loader to cancel work for the entry. Only input errors reach the callback; success
     * is silent.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_cancelWaitAction_1488769187769_1")
    public void cancelWaitAction(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            long entryId = onePicJsonData.optLong("entryId");
            ProviderRegistry.getInstance().take(BankBindLoader.class).cancelById(entryId);
        } catch (Exception e) {
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    /**
     * 恢复挂起的登陆
     */
    @Target("sdk-ebank-login_doResumeLoginImport_1515500050863_1")
    public void doResumeLoginImportEntry(Activity activity, String data, RouterCallback callback) {
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            long entryId = onePicJsonData.optLong("entryId");
            // Only JsonParseException is caught, so an exception thrown by retry goes to the
            // router's caller instead of the callback.
            ProviderRegistry.getInstance().take(BankBindLoader.class).retry(entryId);
        } catch (JsonParseException e) {
            e.printStackTrace();
            if (callback == null) {
                return;
            }
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }

    @SuppressWarnings("unused")
    @Target("sdk-ebank_refreshCaptcha_1488768344206_1")
    public void refreshCaptcha(Activity activity, String data, RouterCallback callback) {
    }

    @SuppressWarnings("unused")
    @Target("sdk-ebank_submitRefreshCaptcha_1488768901555_1")
    public void submitRefreshCaptcha(Activity activity, String data, RouterCallback callback) {
    }

    /**
     * Starts SelectBindAccountActivityNew itself rather than returning an Intent. A requestCode of
     * -1 uses startActivity. Any other value uses startActivityForResult, including 0 when the key
     * is absent, so a payload without requestCode gets a result delivered under code 0.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_getEbankListPageForCsw_1488782972375_1")
    public void getEbankListPageForCsw(Activity activity, String data, RouterCallback callback) {
        if (null == activity) {
            return;
        }
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            Intent intent = new Intent(activity, SelectBindAccountActivityNew.class);
            // type is put as 0 when absent.
            intent.putExtra("type", onePicJsonData.optInt("type"));
            intent.putExtra("additional_request_key", onePicJsonData.optString("additional_request_key"));
            int requestCode = onePicJsonData.optInt("requestCode");
            if (requestCode == -1) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike openLoginByEntryIdPage, returns null instead of an Intent when the loader is busy
     * with the entry or LoginCache limits its refresh, reporting IS_BIND_DOING or
     * IS_AVOID_REFRESH. Flags arrive as text parsed with Boolean.valueOf, so only a
     * case-insensitive true switches one on; for example, 1 or yes gives false.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank_loginByEntryIdPageAuto_1494423909691_1")
    public Intent loginByEntryIdPageAuto(Activity activity, String data, final RouterCallback callback) {
        //绑定回调监听，启动parse页面时使用
        ExecutorCallbackHolder.getInstance().setListener(new ExecutorCallbackHolder.ExecutorCallback() {
            @Override
            public void onStart() {
                if (null != callback) {
                    callback.onDone("");
                }
            }

            @Override
            public void onError(String msg) {
                if (null != callback) {
                    callback.onDone(msg);
                }
            }

            @Override
            public void onFinish() {
                if (null != callback) {
                    callback.onError(new NeutronError(ParseErrors.ParseErrorCode.PARSE_FAILED.getCode(), ""));
                }
            }
        });

        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            onePicJsonData.optInt("requestCode", -1);
            // The default is the text true, so an absent key gives true, while a value such as 1
            // gives false.
            SdkCore.setDirectParse(Boolean.valueOf(onePicJsonData.optString("isShowGobackInParse", "true")));

            Intent intent = new Intent(activity, NbkLoginActivity.class);

            long id = onePicJsonData.optLong("entryId");
            //判断是否繁忙
            if (ProviderRegistry.getInstance().take(BankBindLoader.class).isBusy(id)) {
                if (null != callback) {
                    callback.onError(new NeutronError(BaaException.ErrorType.IS_BIND_DOING.getCode(), "该卡已经在导入网银了"));
                }
                return null;
            }

            //防爆刷
            if (LoginCache.isRefreshLimited(id)) {
                if (null != callback) {
                    callback.onError(new NeutronError(BaaException.ErrorType.IS_AVOID_REFRESH.getCode(), "防爆刷"));
                }
                return null;
            }
            //Entry ID
            intent.putExtra("entryId", id);

            // last_activity_key stays true unless a non-empty value is given; then, for example,
            // false or no both give false.
            if (!StringUtils3.isEmpty((CharSequence) onePicJsonData.optString("last_activity_key"))) {
                intent.putExtra("last_activity_key", Boolean.valueOf(onePicJsonData.optString("last_activity_key")));
            } else {
                intent.putExtra("last_activity_key", true);

            }

            // auto_switch_key and do_auto_login_entry are false unless the payload holds true.
            intent.putExtra("auto_switch_key", Boolean.valueOf(onePicJsonData.optString("auto_switch_key")));

            intent.putExtra("additional_request_key", onePicJsonData.optString("additional_request_key"));

            intent.putExtra("do_auto_login_entry", Boolean.valueOf(onePicJsonData.optString("do_auto_login_entry")));

            onePicJsonData.optInt("requestCode", -1);
            return intent;

        } catch (JsonParseException e) {
            // Parse errors are only logged, and the method returns null without telling the
            // callback.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Reads the bank list cached under the key BAABankListResult from BaasCache, and does nothing
     * when no callback is given. Stream errors go out as 1001 with the throwable's message. A
     * synchronous failure or a null cached result goes out as 1002.
     */
    @Target("sdk-ebank-login_getLocalBankList_1507724801059_1")
    public void getLocalBankList(Activity activity, String data, final RouterCallback callback) {
        if (null == callback) {
            return;
        }
        try {
            BaasCache.loadAsync(BAABankListResult.class, "BAABankListResult").subscribe(new BaseSubscriber<BAABankListResult>() {
                @Override
                public void onNext(BAABankListResult bankListResult) {
                    super.onNext(bankListResult);
                    if (null == bankListResult) {
                        callback.onError(new NeutronError(1002, "无数据"));
                    } else {
                        // Only the nbkBanks list is serialized, not the whole result object.
                        String result = new JsonParser().toJson(bankListResult.nbkBanks);
                        callback.onDone(result);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    callback.onError(new NeutronError(1001, e.getMessage()));
                }
            });
        } catch (Exception e) {
            callback.onError(new NeutronError(1002, "数据传入出错"));
        }
    }



    /**
     * Shows a VerifyCodeDialog for an entry. Confirm submits the code through
     * submitCaptchaByEntryId and cancel calls cancelById; both then dismiss the dialog. The
     * callback is called only for errors raised while parsing the payload and setting up the
     * dialog, never on success.
     */
    @SuppressWarnings("unused")
    @Target("sdk-ebank-login_showEBankVerifyDialogEntry_1515664495029_1")
    public void showEBankVerifyDialogEntry(Activity activity, String data, final RouterCallback callback) {
        if (null == callback) {
            return;
        }
        try {
            JSONObject onePicJsonData = QueryStringCodec.parseQuery(data);
            // A missing or non-numeric entryId makes Long.valueOf throw NumberFormatException. The
            // catch reports it as 1001 through the callback, so no dialog appears.
            final long entryId = Long.valueOf(onePicJsonData.optString("entryId"));
            String cardNo = onePicJsonData.optString("cardNo");

            // The dialog is built and showVerifyCode called before the entry lookup is subscribed.
            // Login type and bank id reach the dialog only when loadEntry emits, and they stay
            // unset if the entry or its nbkBank is null.
            final VerifyCodeDialog dialog = new VerifyCodeDialog(activity, entryId);
            dialog.showVerifyCode(cardNo);


            BankEntryRepository.loadEntry(entryId, false).subscribe(new BaseSubscriber<BACNbkEntry>() {
                @Override
                public void onNext(BACNbkEntry bacNbkEntry) {
                    if (null != bacNbkEntry) {
                        dialog.setLoginType(bacNbkEntry.entranceId);
                        if (null != bacNbkEntry.nbkBank) {
                            dialog.setBankId(bacNbkEntry.nbkBank.bankId);
                        }
                    }
                }
            });

            // SILENT matches the entry type that loginByEntryId logs.
            dialog.setEnterType(EntryAddType.SILENT);

            dialog.setListener(new VerifyCodeDialog.VerifyListener() {
                @Override
                public void onConfirm(String verifyCode) {
                    ProviderRegistry.getInstance().take(BankBindLoader.class).submitCaptchaByEntryId(entryId, verifyCode);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    ProviderRegistry.getInstance().take(BankBindLoader.class).cancelById(entryId);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            callback.onError(new NeutronError(1001, "数据传入出错"));
        }
    }
}
