package unnamed;

/** A PageChangeListener that only cares about the selected page. */
public abstract class PageSelectedListener implements PageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
