package com.lanrovan.creditcardmgr.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.StartProgram;
import com.lanrovan.creditcardmgr.vo.MailLoginResult;
import com.lanrovan.creditcardmgr.vo.MailRefreshResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChooseQuestionEmailActivityTest {

    @Test
    public void mailboxWithAWrongPasswordGoesBackToItsFormWithTheAddressFilled() {
        MailLoginResult failed = new MailLoginResult();
        failed.setEmail("zhao.liu@126.com");
        failed.setMailLoginStatus(-1);
        MailRefreshResult refresh = new MailRefreshResult();
        refresh.setMailLoginResultList(new ArrayList<>(java.util.Collections.singletonList(failed)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseQuestionEmailActivity.class)
                .putExtra("change_time_to_question", refresh);
        ChooseQuestionEmailActivity page = Robolectric.buildActivity(ChooseQuestionEmailActivity.class, intent).setup().get();
        String screen = StartProgram.describe(page);
        assertTrue(screen, screen.contains("需要验证的邮箱") && screen.contains("zhao.liu@126.com"));

        ListView list = (ListView) page.findViewById(R.id.lv_choose_question_email);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImportEmailActivity.class.getName(), next.getComponent().getClassName());
        ImportEmailActivity form = Robolectric.buildActivity(ImportEmailActivity.class, next).setup().get();
        assertEquals("zhao.liu@126.com", ((EditText) form.findViewById(R.id.import_email_address)).getText().toString());
    }
}
