package com.jalvotra.uiframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.jalvotra.creditcard.AboutUs;
import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.Copyright;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.message.MessageDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Back on the slide frame: pops pages, then leaves the content for the left menu, then closes. */
@RunWith(RobolectricTestRunner.class)
public class SlideActivityTest {

    public static class Host extends SlideActivity {
        @Override
        protected BaseView createDefaultContent() {
            AppLogger.init(this);
            return new AboutUs(this);
        }

        @Override
        protected BaseView createLeftMenu() {
            return new Copyright(this);
        }

        @Override
        protected BaseView createRightMenu() {
            return new MessageDetail(this);
        }
    }

    @Test
    public void backPopsThenOpensTheMenuThenCloses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BaseView content = host.currentView();
        assertTrue(content instanceof AboutUs);

        content.findViewById(R.id.rlUseAgr).performClick();
        assertTrue(host.currentView() instanceof Copyright);
        host.onBackPressed();
        assertTrue(host.currentView() instanceof AboutUs);

        content.findViewById(R.id.ivSetting).performClick();
        assertTrue(host.currentView() instanceof Copyright);
        assertEquals(View.GONE, content.getVisibility());
        assertFalse(host.isFinishing());

        host.onBackPressed();
        assertTrue(host.isFinishing());
    }
}
