/*
 * Registry of property-change callbacks. When notifyCallbacks is called with a sender and an int
 * argument, the shared notifier passes both to each registered callback's onPropertyChanged, so
 * the int acts as the property id.
 */
package unnamed;

import android.databinding.CallbackRegistry;
import android.databinding.Observable;
import android.databinding.Observable.OnPropertyChangedCallback;

public class ListItemAdapter extends CallbackRegistry<OnPropertyChangedCallback, Observable, Void> {
  private final static NotifierCallback<OnPropertyChangedCallback, Observable, Void> itemBinder = new NotifierCallback<OnPropertyChangedCallback, Observable, Void>() {
    @Override
    public void onNotifyCallback(OnPropertyChangedCallback renderer, Observable listItem, int position, Void result) {
      renderer.onPropertyChanged(listItem,position);
    }
  };

  public ListItemAdapter() {
    super(itemBinder);
  }
}
