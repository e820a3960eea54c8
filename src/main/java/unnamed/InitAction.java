package unnamed;

/**
 * Shared stateless action that restores saved download tasks; its argument is ignored.
 */
final class InitAction implements bsq.a {

    private static final InitAction INSTANCE = new InitAction();

    private InitAction() {

    }

    public static bsq.a getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object s) {
        DownloadTaskManager.getInstance().restoreTasks();
    }
}
