package unnamed;

import com.jalvotra.financessdk.widget.bulletin.AnnounceView;

/** Hands AnnounceLoader the view its announcement goes into. */
public interface AnnounceProvider {
    AnnounceView getAnnounceView();
}
