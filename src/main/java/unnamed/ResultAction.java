package unnamed;

/** Receives the result an activity started for result gives back. */
public abstract class ResultAction implements rx.functions.Action1<Object> {
}
