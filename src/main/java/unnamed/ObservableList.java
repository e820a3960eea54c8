package unnamed;

import java.util.List;

public interface ObservableList<T> extends List<T> {

    void addListener(Listener<? extends ObservableList<T>> observer);

    void removeListener(Listener<? extends ObservableList<T>> observer);

    abstract class Listener<T extends ObservableList> {
    }
}
