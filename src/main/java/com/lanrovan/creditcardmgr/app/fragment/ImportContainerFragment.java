package com.lanrovan.creditcardmgr.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BankSdkStatusActivity;
import com.lanrovan.creditcardmgr.app.activity.NormalWvActivity;
import com.lanrovan.creditcardmgr.app.service.GetTagService;
import com.lanrovan.creditcardmgr.ui.view.FocusedTextView;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;
import com.lanrovan.creditcardmgr.vo.TagStrAll;

import java.util.Date;

import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.CreditBankAdapter;
import unnamed.EmailCache;
import unnamed.ExtraKeys;
import unnamed.FileCache;
import unnamed.ImportDoneEvent;
import unnamed.CardNavigator;
import unnamed.StringUtils2;
import unnamed.TagStrStore;
import unnamed.ViewUtil;

/**
 * Lists the ways to bring cards in: a mail section, a manual section and a list of net banks.
 * Lead-in texts are reloaded from TagConfig on every resume, and the host activity is closed once
 * an ImportDoneEvent arrives.
 */
public class ImportContainerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_import_container, container, false);

        backButton = ((ImageView) rootView.findViewById(R.id.back));
        helpButton = ((ImageView) rootView.findViewById(R.id.help));
        skipText = ((TextView) rootView.findViewById(R.id.skip_text));

        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        skipText.setOnClickListener(this);

        // Skip mode swaps the help icon for the skip text. Tapping skip returns skipResultCode to
        // the caller.
        if(getActivity().getIntent().getBooleanExtra(ExtraKeys.showSkipKey, false)){
            helpButton.setVisibility(View.GONE);
            skipText.setVisibility(View.VISIBLE);
        }

        upStrContainer = rootView.findViewById(R.id.upStrContainer);
        leadInText = ((FocusedTextView) rootView.findViewById(R.id.lead_in_text));
        leadInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // linkUrl is set to "" whenever no lead-in banner is active, so a tap then does
                // nothing.
                if(!StringUtils2.isNullOrEmpty((CharSequence) linkUrl)){
                    Intent toWv = new Intent(getActivity(), NormalWvActivity.class);
                    toWv.putExtra("from_url", linkUrl);
                    startActivity(toWv);
                }
            }
        });

        bankListView = ((ListView) rootView.findViewById(R.id.list_view));
        bankListView.setOnItemClickListener(this);

        bankAdapter = new CreditBankAdapter(getActivity());
        bankListView.setAdapter(bankAdapter);

        bankAdapter.setData(EmailCache.getNetBanks());

        // Must be set before onResume, because loadLeadIns reads ALL_CARD_NUM from it.
        cardStore = FileCache.get(getActivity());

        setupSection(rootView);
        // Must run before the import-type block below, which hides mailSection and manualSection
        // and needs them bound.
        bindLeadInViews(rootView);

        View emailKbankFooter = rootView.findViewById(R.id.manual_import_footer);
        View setListHeader = rootView.findViewById(R.id.list_header);
        // Each digit in this extra keeps one part of the screen. "0" keeps the list header, "1"
        // the mail section and "2" the manual section. With neither "1" nor "2", the footer is
        // hidden instead. For example, "01" keeps the header and the mail section and hides the
        // manual section. A missing or empty value hides nothing.
        String hasBindMethod = getActivity().getIntent() == null ? null : getActivity().getIntent().getStringExtra(needImportTypeKey);
        manualImportEnabled = getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra(ExtraKeys.manualImportKey, false);
        if(!StringUtils2.isNullOrEmpty((CharSequence) hasBindMethod)){

            if(!hasBindMethod.contains("0")){
                ViewUtil.hide(setListHeader);
            }

            if(hasBindMethod.contains("1") || hasBindMethod.contains("2")){
                if(!hasBindMethod.contains("1")){
                    ViewUtil.hide(mailSection);
                }else if(!hasBindMethod.contains("2")){
                    ViewUtil.hide(manualSection);
                }
            }else {
                ViewUtil.hide(emailKbankFooter);
            }
        }

        // Starts a tag fetch only when TagConfig asks for one. Until then, loadLeadIns works from
        // what TagConfig already holds.
        if(!TagStrStore.isTagLoaded()){
            getActivity().startService(new Intent(getActivity(), GetTagService.class));
        }

        // The guard stops a second registration when the view is created again for the same
        // fragment. onDestroyView undoes it.
        if(!AppContext.getEventBus().isRegistered(this)){
            AppContext.getEventBus().register(this);
        }

        return rootView;
    }

    private void setupSection(View rootView){
        View s1 = rootView.findViewById(R.id.section_1);
        TextView sTitle1 = (TextView) s1.findViewById(R.id.section_title);
        sTitle1.setText(R.string.ecc_section_import);

        View divider = s1.findViewById(R.id.divider);
        ViewUtil.hide(divider);

        View s2 = rootView.findViewById(R.id.section_2);
        TextView sTitle2 = (TextView) s2.findViewById(R.id.section_title);
        sTitle2.setText(R.string.ecc_section_setup);
    }

    private void bindLeadInViews(View rootView){
        mailSection = rootView.findViewById(R.id.mail_section);
        mailTitleView = (TextView) mailSection.findViewById(R.id.title);
        mailSecondTitleView = (TextView) mailSection.findViewById(R.id.second_title);
        mailTagView = (TextView) mailSection.findViewById(R.id.tag);
        mailIcon = (ImageView) mailSection.findViewById(R.id.icon);
        mailBadge = mailSection.findViewById(R.id.badge);
        mailIcon.setImageResource(R.drawable.icon_import_email);
        mailBadge.setVisibility(View.VISIBLE);
        mailSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("IMPORT_EMAIL");
                ExtraKeys.openEmailImport(getActivity());
            }
        });

        manualSection = rootView.findViewById(R.id.manual_section);
        manualTitleView = (TextView) manualSection.findViewById(R.id.title);
        manualSecondTitleView = (TextView) manualSection.findViewById(R.id.second_title);
        manualTagView = (TextView) manualSection.findViewById(R.id.tag);
        manualIcon = (ImageView) manualSection.findViewById(R.id.icon);
        manualBadge = manualSection.findViewById(R.id.badge);
        manualIcon.setImageResource(R.drawable.icon_import_manual);
        manualBadge.setVisibility(View.GONE);
        manualSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEvent("IMPORT_MANUAL");
                ExtraKeys.openManualImport(getActivity(), manualImportEnabled);
            }
        });
    }


    /**
     * Request code 101 is the one passed to openNetBankImport in onItemClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101){
            if(resultCode == Activity.RESULT_OK && data != null){
                long nbkEntryId = -1;
                try {
                    // A missing or non-numeric extra throws NumberFormatException, so the id stays
                    // -1 and the error toast is shown.
                    nbkEntryId = Long.parseLong(data.getStringExtra("ekNbkEntryId"));
                } catch (NumberFormatException e) {
                }
                if(nbkEntryId == -1){
                    AppContext.showToast("导入有误,请重新再试试");
                }else {
                    Intent toSdk = new Intent(getActivity(), BankSdkStatusActivity.class);
                    toSdk.putExtra(BankSdkStatusActivity.entryIdKey, nbkEntryId);
                    toSdk.putExtra(BankSdkStatusActivity.comeFromCreditKey, true);
                    startActivity(toSdk);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.help) {
            Analytics.onEvent("IMPORT_EMAIL_HELP");
            CardNavigator.openHelpPage(getActivity(), "");
        } else if (v.getId() == R.id.back) {
            Analytics.onEvent("COMBINE_BIND_CANCEL");
            getActivity().finish();
        }else if(v.getId() == R.id.skip_text){
            Analytics.onEvent("COMBINE_BIND_SKIP");
            getActivity().setResult(ExtraKeys.skipResultCode);
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions outside the adapter's data are ignored.
        if(bankAdapter != null && position >= 0 && bankAdapter.getData() != null && position < bankAdapter.getData().size()){
            CreditNetBank toOpenBank = bankAdapter.getData().get(position);
            Analytics.onEventWithLabel("SELECT_NETBANK", toOpenBank.bankId+"");
            // bankId 0 opens email import rather than a net bank. Every other id goes to net bank
            // import with request code 101.
            if(toOpenBank.bankId == 0){
                ExtraKeys.openEmailImport(getActivity());
            }else {
                ExtraKeys.openNetBankImport(getActivity(), toOpenBank.bankId, 101);
            }
        }
    }

    /**
     * Delivered through the event bus registered in onCreateView.
     */
    public void onEventMainThread(ImportDoneEvent evt){
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        if(AppContext.getEventBus().isRegistered(this)){
            AppContext.getEventBus().unregister(this);
        }
        super.onDestroyView();
    }

    /**
     * Reloaded on each resume so that changes to tags or card count show up after returning from
     * an import screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLeadIns();
        applyLeadInTexts();
    }

    /**
     * Sets defaults first, then lets each lead-in that is active override them. A lead-in is
     * active when now lies within its start and end times, both ends included. Empty fields leave
     * the defaults in place. The tag comes from getNoCardTag when ALL_CARD_NUM is 0, otherwise
     * from getHasCardTag. A color string that Color.parseColor rejects keeps the secondary_text
     * color. If getTagStrAll returns null, only the defaults are used and the banner is hidden.
     */
    private void loadLeadIns(){
        int allCardNum = cardStore.getInt("ALL_CARD_NUM");
        TagStrAll tsAll = TagStrStore.getTagStr();
        mailTitle = getActivity().getString(R.string.lead_in_title_1);
        mailSecondTitle = getActivity().getString(R.string.lead_in_second_title_1);
        mailTag = "";
        mailTagColor = getActivity().getResources().getColor(R.color.secondary_text);
        manualTitle = getActivity().getString(R.string.lead_in_title_2);
        manualSecondTitle = getActivity().getString(R.string.lead_in_second_title_2);
        manualTag = "";
        manualTagColor = getActivity().getResources().getColor(R.color.secondary_text);

        if(tsAll == null){
            linkUrl = "";
            upStrContainer.setVisibility(View.GONE);
            return;
        }

        Date now = new Date();
        if( tsAll.mailLeadIn !=null
                && !now.before(tsAll.mailLeadIn.getStartTime())
                && !now.after(tsAll.mailLeadIn.getEndTime())){
            if(!StringUtils2.isNullOrEmpty((CharSequence) tsAll.mailLeadIn.getTitle())){
                mailTitle = tsAll.mailLeadIn.getTitle();
            }

            if(!StringUtils2.isNullOrEmpty((CharSequence) tsAll.mailLeadIn.getSecondTitle())){
                mailSecondTitle = tsAll.mailLeadIn.getSecondTitle();
            }

            String mailLeadInTag = allCardNum == 0 ? tsAll.mailLeadIn.getNoCardTag()
                    : tsAll.mailLeadIn.getHasCardTag();

            if(!StringUtils2.isNullOrEmpty((CharSequence) mailLeadInTag)){
                mailTag = mailLeadInTag;
            }

            if(!StringUtils2.isNullOrEmpty((CharSequence) tsAll.mailLeadIn.getTagCssSytle())){
                try {
                    mailTagColor = Color.parseColor(tsAll.mailLeadIn.getTagCssSytle());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        if( tsAll.manualLeadIn !=null
                && !now.before(tsAll.manualLeadIn.getStartTime())
                && !now.after(tsAll.manualLeadIn.getEndTime())){

            if(!StringUtils2.isNullOrEmpty((CharSequence) tsAll.manualLeadIn.getTitle())){
                manualTitle = tsAll.manualLeadIn.getTitle();
            }

            if(!StringUtils2.isNullOrEmpty((CharSequence) tsAll.manualLeadIn.getSecondTitle())){
                manualSecondTitle = tsAll.manualLeadIn.getSecondTitle();
            }

            String manualLeadInTag = allCardNum == 0 ? tsAll.manualLeadIn.getNoCardTag()
                    : tsAll.manualLeadIn.getHasCardTag();

            if(!StringUtils2.isNullOrEmpty((CharSequence) manualLeadInTag)){
                manualTag = manualLeadInTag;
            }

            if(!StringUtils2.isNullOrEmpty((CharSequence) tsAll.manualLeadIn.getTagCssSytle())){
                try {
                    manualTagColor = Color.parseColor(tsAll.manualLeadIn.getTagCssSytle());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        if( tsAll.leadInUpStr != null
                && !now.before(tsAll.leadInUpStr.getStartTime())
                && !now.after(tsAll.leadInUpStr.getEndTime())){

            // linkUrl is replaced whenever this banner is active, even if its text turns out empty
            // and the banner stays hidden.
            linkUrl = tsAll.leadInUpStr.getLinkUrl();
            String upStr = allCardNum == 0 ? tsAll.leadInUpStr.getNoCardTag()
                    : tsAll.leadInUpStr.getHasCardTag();

            if(!StringUtils2.isNullOrEmpty((CharSequence) upStr)){
                // The four leading spaces indent the banner text.
                upStr = "    " + upStr;
                leadInText.setText(upStr);
                upStrContainer.setVisibility(View.VISIBLE);
            }else {
                upStrContainer.setVisibility(View.GONE);
            }

        }else {
            linkUrl = "";
            upStrContainer.setVisibility(View.GONE);
        }

        if(bankAdapter != null){
            bankAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the fields loadLeadIns has just filled, so it must run after it.
     */
    private void applyLeadInTexts(){
        mailTitleView.setText(mailTitle);
        mailSecondTitleView.setText(mailSecondTitle);
        mailTagView.setText(mailTag);
        mailTagView.setTextColor(mailTagColor);

        manualTitleView.setText(manualTitle);
        manualSecondTitleView.setText(manualSecondTitle);
        manualTagView.setText(manualTag);
        manualTagView.setTextColor(manualTagColor);
    }



    boolean manualImportEnabled;

    private ImageView backButton;
    private ImageView helpButton;
    private TextView skipText;
    private FocusedTextView leadInText;
    private ListView bankListView;
    private CreditBankAdapter bankAdapter;
    private FileCache cardStore;
    private View upStrContainer;

    private TextView mailTitleView;
    private TextView mailSecondTitleView;
    private TextView mailTagView;
    private TextView manualTitleView;
    private TextView manualSecondTitleView;
    private TextView manualTagView;
    private ImageView mailIcon;
    private ImageView manualIcon;
    private View mailBadge;
    private View manualBadge;
    private View mailSection;
    private View manualSection;

    private String mailTitle;
    private String mailSecondTitle;
    private String mailTag;
    private int mailTagColor;

    private String manualTitle;
    private String manualSecondTitle;
    private String manualTag;
    private int manualTagColor;

    String linkUrl;

    public static String needImportTypeKey = "NEED_IMPORT_TYPE";


}
