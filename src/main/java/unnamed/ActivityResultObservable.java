package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import rx.Observable;
import rx.Subscriber;

/**
 * Starts an activity for result and emits its result once: a headless fragment added to the
 * starting activity makes the call and receives the answer.
 */
public class ActivityResultObservable {
    private static final String TAG = "ActivityResultObservable";
    private static final int REQUEST_CODE = 0x4e54;

    private final Activity activity;

    private ActivityResultObservable(Activity activity) {
        this.activity = activity;
    }

    /** Nothing to set up app-wide: each start adds its own fragment to the starting activity. */
    public static void init(Application application) {
    }

    public static ActivityResultObservable of(Context context) {
        return new ActivityResultObservable((Activity) context);
    }

    public Observable<ActivityResult<Activity>> start(final Intent intent) {
        return Observable.create(new Observable.OnSubscribe<ActivityResult<Activity>>() {
            @Override
            public void call(Subscriber<? super ActivityResult<Activity>> subscriber) {
                ResultFragment fragment = new ResultFragment();
                fragment.intent = intent;
                fragment.subscriber = subscriber;
                activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            }
        });
    }

    public static class ResultFragment extends Fragment {
        Intent intent;
        Subscriber<? super ActivityResult<Activity>> subscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent == null) {
                // re-created after a process restart: the subscriber is gone
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            startActivityForResult(intent, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || subscriber == null) {
                return;
            }
            subscriber.onNext(new ActivityResult<Activity>(getActivity(), resultCode, data));
            subscriber.onCompleted();
            subscriber = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
