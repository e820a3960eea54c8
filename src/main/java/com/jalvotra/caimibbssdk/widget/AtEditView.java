/*
 * EditText for composing text with @mentions. insertAtName adds a mention, records it in atNames
 * and records the position of its trailing space in spaceIndices. highlightAllAts rebuilds the
 * text and colours every "@name " run blue. Typing '@' notifies the OnAtListener. The first delete
 * at a mention's end selects the mention through pendingAtDelete and currentAtSpan, and a second
 * delete removes it with its space. A click or text change instead cancels the pending delete and
 * restores the space. Arrow keys, clicks and range selections move the cursor out of a mention's
 * interior.
 */
package com.jalvotra.caimibbssdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jalvotra.caimibbssdk.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AtRange;
import unnamed.OnAtListener;

public class AtEditView extends EditText {

    OnAtListener atListener;


    Pattern atWithSpacePattern = Pattern.compile("@([\\u4e00-\\u9fa5|a-z|A-Z|0-9|\\[|\\]|_|*].*?)(\\s)");


    Pattern atNamePattern = Pattern.compile("@([\\u4e00-\\u9fa5|a-z|A-Z|0-9\\[|\\]|_|*]+)");
    /**
     * Each name inserted through insertAtName, stored with its leading '@'; matchAtName compares
     * typed mentions against them.
     */
    private ArrayList<CharSequence> atNames = new ArrayList<CharSequence>();

    //避免事件监听触发事件
    boolean skipNextTextChange = false;

    //记录每个@的后面跟着的空格位置
    ArrayList<Integer> spaceIndices = new ArrayList<Integer>();

    /**
     * True between the first and second delete press at a mention's end; currentAtSpan then holds
     * that mention's start and end, where end is the index just past the name, before its space.
     */
    boolean pendingAtDelete = false;
    AtRange currentAtSpan;

    public AtEditView(Context context) {
        super(context);
        initListeners();
    }

    public AtEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public AtEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    private void highlightAtName(Matcher matcher, int selectionEnd){

        SpannableString ss = new SpannableString(getText().toString());
        ss.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.bbs_green)), matcher.start(), selectionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbs_atBlue)), matcher.start(), Math.min(selectionEnd, matcher.end()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Matcher highlightMatcher = atWithSpacePattern.matcher(getText().toString());

        while(highlightMatcher.find()){
            int end = highlightMatcher.end();
            if (selectionEnd > highlightMatcher.start() && selectionEnd < highlightMatcher.end()) {
                end = selectionEnd;
            }
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbs_atBlue)), highlightMatcher.start(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        setText(ss);
        setSelection(Math.min(selectionEnd,matcher.end()));
    }

    final boolean matchAtName(Matcher matcher) {
        for (int i = 0, n = atNames.size(); i < n; i++) {
            // Finds a recorded name that the match starts with but does not equal. For example,
            // recorded "@Ann" and typed "@Anna" at 10 give a span from 10 to 14 covering only
            // "@Ann". currentAtSpan stays set after a hit.
            if (matcher.group().startsWith(atNames.get(i).toString()) && !matcher.group().equals(atNames.get(i).toString())) {
                currentAtSpan = new AtRange(null);
                currentAtSpan.start = matcher.start();
                currentAtSpan.end = currentAtSpan.start + atNames.get(i).length();
                highlightAtName(matcher, currentAtSpan.end);
                return true;
            }
        }
        return false;
    }

    final void insertSpaceAfterAt() {

        if(currentAtSpan!=null){
            StringBuilder sb = new StringBuilder(getText());
            // Adds a space at the span's end only when none is there, which separates the mention
            // from text typed right after it.
            if(!TextUtils.equals(sb.subSequence(currentAtSpan.end,currentAtSpan.end+1)," ")){
                sb.insert(currentAtSpan.end, " ");
            }
            setText(sb);
            highlightAllAts();
            currentAtSpan=null;
        }
    }

    private void initListeners() {
        // Resource 0 removes the default EditText background.
        setBackgroundResource(0);
        addTextChangedListener(textWatcher);
        setOnKeyListener(keyListener);
        setOnClickListener(clickListener);
    }

    public void insertAtName(CharSequence name, boolean insertAt) {
        // Target cursor: the insert point plus the name plus its space, plus one more for the '@'
        // when insertAt. Cursor 5, name "Ann", insertAt true gives 10, just after "@Ann ".
        int index = getSelectionStart() + name.length() + (insertAt ? 2 : 1);
        //添加@
        CharSequence pre = getText().subSequence(0, getSelectionStart());
        CharSequence post = getText().subSequence(getSelectionStart(), getText().length());
        StringBuilder sb = new StringBuilder(pre);


        //光标左侧是@,补空格
        if(insertAt){
            // When the cursor offset is a recorded space position, a separating space is added
            // first and the target moves one further.
            if(spaceIndices.contains(getSelectionStart())){
                sb.append(" ");
                index++;
            }
        }else{
            if(spaceIndices.contains(getSelectionStart()-1)){
                // Without insertAt the user has already typed the '@' before the cursor, so the
                // space goes before that last character.
                sb.insert(sb.length()-1," ");
                index++;
            }
        }

        if (insertAt) {
            sb.append("@");
        }
        sb.append(name);

        sb.append(" ");

        if (!TextUtils.isEmpty(post)) {
            sb.append(post);
        }

        setText(sb.toString());
        highlightAllAts();
        // Records the position of the mention's trailing space. Positions recorded earlier are not
        // shifted by later edits.
        spaceIndices.add(index - 1);
        setSelection(index);
        atNames.add("@" + name);
    }

    final boolean isCursorInside(int selection,int start,int end){
        // Strictly inside, excluding the last character. For "@Ann " at 0–5, cursors 1–3 count,
        // while 4 (just before the space) and 5 do not.
        return selection > start && selection < end - 1;
    }
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text change cancels a pending delete: the space is restored, the text recoloured
            // and the span dropped.
            if(pendingAtDelete){
                pendingAtDelete=false;
                insertSpaceAfterAt();
                highlightAllAts();
                currentAtSpan=null;
            }

            // Swallows the one callback caused by the setText in the space branch below.
            if (skipNextTextChange) {
                skipNextTextChange = false;
            }
            //添加@
            else if (start + 1 <= s.length()) {
                // count == 1 reacts only to a single typed '@', not to pasted text that happens to
                // start with '@'.
                if (s.subSequence(start, start + 1).toString().equals("@") && count == 1) {
                    if (atListener != null) {
                        atListener.onAtInput();
                    }

                }else if(s.subSequence(start, start + 1).toString().equals(" ")){
                    // A typed space recolours all mentions and keeps the cursor just after the change.
                    skipNextTextChange=true;
                    highlightAllAts();
                    setSelection(start + count);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private OnKeyListener keyListener = new OnKeyListener() {


        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Second delete removes the whole selected @name together with its trailing space
                if(currentAtSpan!=null&&pendingAtDelete){
                    pendingAtDelete=false;
                    StringBuilder sb = new StringBuilder(getText());
                    // Deletes from the '@' through the character after the name, which is the
                    // trailing space.
                    sb.delete(currentAtSpan.start,currentAtSpan.end+1);
                    // Integer.valueOf forces removal by value; a plain int would remove by list
                    // index.
                    spaceIndices.remove(Integer.valueOf(currentAtSpan.end));
                    setText(sb);
                    highlightAllAts();
                    setSelection(currentAtSpan.start);
                    currentAtSpan=null;
                    return true;
                }

                Matcher matcher = atNamePattern.matcher(getText().toString());
                while (matcher.find()) {
                    //光标位于@name的结尾
                    if(getSelectionStart()==matcher.end()+1){
                        highlightAtName(matcher,matcher.end());
                        pendingAtDelete = true;
                        currentAtSpan =  new AtRange(null);
                        currentAtSpan.start = matcher.start();
                        currentAtSpan.end =matcher.end();

                        return true;
                    }
                    // Also catches a recorded name that has more characters typed straight after
                    // it.
                    if (matchAtName(matcher)) {
                        return true;
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP ||
                    keyCode == KeyEvent.KEYCODE_DPAD_DOWN ||
                    keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {


                int selection = getSelectionStart();
                boolean moved = false;
                // Arrow keys use the pattern without the trailing space. For "@Ann" at 0–4, a
                // cursor at 1 or 2 moves to 3, just before the last letter.
                Matcher atWithSpaceMatcher = atNamePattern.matcher(getText().toString());
                while (atWithSpaceMatcher.find()) {
                    if (isCursorInside(selection, atWithSpaceMatcher.start(), atWithSpaceMatcher.end())) {
                        setSelection(atWithSpaceMatcher.end() - 1);
                        moved = true;
                    }
                }
                // An arrow key is consumed only when the cursor was inside a mention and got
                // moved; otherwise normal cursor movement applies.
                return moved;
            }

            return false;
        }
    };


    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // A click during a pending delete cancels it and puts the cursor at the end of the
            // text.
            if(pendingAtDelete){
                highlightAllAts();
                setSelection(getText().length());
                pendingAtDelete=false;
                return;
            }

            int selection = getSelectionStart();
            Matcher atWithSpaceMatcher = atWithSpacePattern.matcher(getText().toString());
            while (atWithSpaceMatcher.find()) {
                // A click inside an "@name " run moves the cursor to just after its space.
                if (isCursorInside(selection, atWithSpaceMatcher.start(), atWithSpaceMatcher.end())) {
                    setSelection(atWithSpaceMatcher.end());
                    break;
                }
            }
            // A span left by matchAtName gets its separating space here, and the cursor goes to
            // the end.
            if (currentAtSpan != null) {
                insertSpaceAfterAt();
                setSelection(getText().length());
            }




        }
    };

    public void highlightAllAts() {

        Matcher highlightMatcher = atWithSpacePattern.matcher(getText().toString());

        // Rebuilt from the plain string, so any existing spans, including a pending-delete
        // highlight, are dropped before recolouring.
        SpannableString ss = new SpannableString(getText().toString());
        while(highlightMatcher.find()){
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bbs_atBlue)), highlightMatcher.start(), highlightMatcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        setText(ss);
    }


    public void setmAtListener(OnAtListener mAtListener) {
        this.atListener = mAtListener;
    }


    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // Only a range selection is adjusted. Its start is pulled to the whole "@name " run, and
        // the re-entrant call starts at the run start, which is not inside, so it does not loop.
        if (selStart < selEnd) {
            Matcher matcher = atWithSpacePattern.matcher(getText().toString());
            while (matcher.find()) {

                if (isCursorInside(selStart, matcher.start(), matcher.end())) {
                    Selection.setSelection(getText(), matcher.start(), matcher.end());
                    break;
                }
            }
        }
        super.onSelectionChanged(selStart, selEnd);

    }
}
