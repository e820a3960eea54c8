/*
 * Launches an activity through ActivityResultObservable, turns the result it returns into a
 * RouterCallback call, and lets the launched activity write that result. setResult and setError
 * store JSON text under the __NEUTRON_RESULT__ or __NEUTRON_ERROR__ extra, with RESULT_OK or -100.
 * handleResult reads the same keys and codes back, so both sides must change together. getLauncher
 * returns a new NeutronInternal on each call, and that class holds no fields.
 */
package unnamed;

import rx.Subscriber;
import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class NeutronActivityFactory {
    public static NeutronActivityLauncher getLauncher() {
        return new NeutronInternal();
    }

    public static class NeutronInternal implements NeutronActivityLauncher {
        @Override
        public void startWithRequest(final Bundle2 request, Intent intent) {
            // Both the activity and the callback come from the Bundle2, and the request itself is
            // not kept.
            startActivity(request.getActivity(), request.getCallback(), intent);

        }

        /**
         * Subscribes to the launch's outcome and sends each result to handleResult; an error
         * raised by the observable itself is only printed, and the callback hears nothing.
         */
        @Override
        public void startActivity(Activity activity, final RouterCallback callback, Intent intent) {
            //开始跳转，通过intent打开另外一个页面。并获得另外一个页面处理可挂起的结果
            ActivityResultObservable.of(activity).start(intent).subscribe(new Subscriber<ActivityResult<Activity>>() {
                @Override
                public void onNext(ActivityResult<Activity> activityActivityResult) {
                    handleResult(activityActivityResult);
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                public void handleResult(ActivityResult<Activity> result) {
                    // With no callback the result is dropped. Result codes other than RESULT_OK
                    // and -100, such as RESULT_CANCELED after a back press, also call no callback
                    // method.
                    if (callback == null) {

                    } else if (result.getResultCode() == Activity.RESULT_OK) {
                        // A RESULT_OK with no data intent calls onDone(null).
                        Intent resultData = result.getData();
                        if (resultData == null) {
                            callback.onDone(null);
                        } else {
                            // The JSON text is passed on unparsed; a web page that closed itself with a
                            // message (compatCloseWebViewWithMessage) left it under data_js_call.
                            String text = resultData.getStringExtra("__NEUTRON_RESULT__");
                            callback.onDone(text != null ? text : resultData.getStringExtra(
                                    com.android.wacai.webview.jsbridge.handler.OldJsCallHandlerRegister.DATA_JS_CALL));
                        }
                    } else if (result.getResultCode() == -100) {
                        Intent resultData = result.getData();
                        // These defaults stand when the error extra is missing or is not valid
                        // JSON, and optInt and optString also give 0 and "" for absent fields, so
                        // the callback still gets NeutronError(0, "").
                        int errorCode = 0;
                        String errorMessage = "";

                        if (resultData != null && resultData.getStringExtra("__NEUTRON_ERROR__") != null) {
                            try {
                                JSONObject errorJson = new JSONObject(resultData.getStringExtra("__NEUTRON_ERROR__"));
                                errorCode = errorJson.optInt("code");
                                errorMessage = errorJson.optString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        callback.onError(new NeutronError(errorCode, errorMessage));
                    }
                }
            });
        }

        @Override
        public void setResult(Activity activity, JSONObject o) {
            Intent data = new Intent();
            // handleResult reads this key back when the code is RESULT_OK.
            data.putExtra("__NEUTRON_RESULT__", o.toString());
            activity.setResult(Activity.RESULT_OK, data);
        }

        @Override
        public void setError(Activity activity, JSONObject o) {
            Intent data = new Intent();
            data.putExtra("__NEUTRON_ERROR__", o.toString());
            // -100 is the code handleResult treats as an error, and it parses this text for its
            // code and message fields.
            activity.setResult(-100, data);
        }
    }
}
