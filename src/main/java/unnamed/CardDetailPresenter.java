/*
 * Drives a card or loan detail screen. It reads the account id, type codes and name from the
 * launching Intent, stores them on a LoanQueryController, requests the matching record and hands
 * the result to the CreditCardDetailView. loadFromIntent must run first, because it sets the
 * importType field that isPending and isLimitType read and the account type that refresh branches
 * on. Card detail, manual loan and auto loan responses are bound into the controller before being
 * shown, and the first card detail load also triggers the installment tag request.
 */
package unnamed;

import android.content.Intent;

import com.android.volley.Response;
import com.jalvotra.creditcard.R;
import com.lanrovan.creditcardmgr.vo.CreditCardDetail;
import com.lanrovan.creditcardmgr.vo.CreditInstallmentList;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 信用卡（账目）详情控制类
 */
public class CardDetailPresenter {

    /**
     * Receives every display and loading call made here, including those from response callbacks.
     */
    public CreditCardDetailView view;

    /**
     * Receives the identifiers from loadFromIntent, issues every request and is where loaded
     * records are bound.
     */
    private LoanQueryController cardModel;

    /**
     * Holds the "import_type" extra. It stays 0 until loadFromIntent runs, so isPending reports
     * true before then.
     */
    private int importType;

    public CardDetailPresenter(CreditCardDetailView cardDetailView) {
        this.view = cardDetailView;
        this.cardModel = new LoanQueryController();
    }

    public LoanQueryController getCardModel() {
        return cardModel;
    }

    /**
     * Binds the detail into the controller, where getDetail later reads it through getCreditCard,
     * then asks the view to show its empty state.
     */
    public void onDetailLoaded(CreditCardDetail detail) {
        cardModel.bindCreditCard(detail);
        view.showEmpty();
    }

    /**
     * Set by refresh before it re-requests a loan record, and read through isUpdating.
     */
    private boolean updating;

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void onManualLoanLoaded(ManualLoan detail) {
        cardModel.bindManualLoan(detail);
    }

    public void onAutoLoanLoaded(LoanAutoDetailResponse response) {
        cardModel.bindLoanAutoDetail(response);
    }

    /**
     * Import types 0, 1 and 2 count as pending. Together with type 6 from isLimitType, they make
     * refresh reload the card detail instead of a loan record.
     */
    public boolean isPending() {
        return importType == 0 || importType == 1 || importType == 2;
    }

    public boolean isLimitType() {
        return importType == 6;
    }

    /**
     * Expects the Intent to carry an extras bundle. Missing numeric extras read as 0, and a
     * missing name reads as "".
     */
    public void loadFromIntent(Intent intent) {
        long creditId = intent.getExtras().getLong("accountId");
        // The "import_type" extra is kept twice. createType goes to the controller as the account
        // type and picks the request below, while the field importType feeds isPending and
        // isLimitType.
        int createType = intent.getExtras().getInt("import_type");
        importType = intent.getExtras().getInt("import_type");
        // This local importType shadows the field and holds the "bankId" extra. It is what
        // setImportType receives, while this.importType further down still means the field.
        int importType = intent.getExtras().getInt("bankId");
        String queryName = intent.getExtras().getString("bank_name", "");

        cardModel.setAccountId(creditId);
        cardModel.setAccountType(createType);
        cardModel.setImportType(importType);
        cardModel.setQueryKey(queryName);

        this.view.showEmpty();
        this.view.hideEmpty();

        // Logs a view event under the detail activity's class name, with the card name passed as
        // the source and also put in the map as "cardid".
        if (queryName != null) {
            Map<String, String> map = new HashMap<>();
            map.put("cardid", queryName);
            EventTracker2.logEventWithSource("com.lanrovan.creditcardmgr.app.activity.CardDetailNextActivity", queryName, map);
        }
        // Account type 3 loads a loan account, 4 a manual loan, 5 an auto loan by order number,
        // and any other value a credit card detail. Each request here passes false as its last
        // argument, whereas refresh passes true.
        switch (createType) {
            case 3:
                // this.importType is the "import_type" field value, not the bank id held by the
                // local of the same name.
                cardModel.fetchLoanAccount(creditId, this.importType, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object entity) {
                        // The loan account is only shown; unlike the other three branches, it is
                        // not bound into the controller.
                        handleLoanAccount((LoanAccount) entity);
                    }

                    public void handleLoanAccount(LoanAccount creditCardDetail) {
                        view.showLoanAccount(creditCardDetail);
                    }

                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        // A failed load in this method only calls setLoading(true) on the view.
                        view.setLoading(true);
                    }
                }, false);
                break;
            case 4:
                cardModel.fetchManualLoan(new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object entity) {
                        handleManualLoan((ManualLoan) entity);
                    }

                    public void handleManualLoan(ManualLoan manualLoan) {
                        onManualLoanLoaded(manualLoan);
                        view.showManualLoan(manualLoan);
                    }

                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        view.setLoading(true);
                    }
                }, false);
                break;

            case 5:
                // The order number is read only for account type 5 and defaults to "" when absent.
                String orderNo = intent.getExtras().getString("order_no", "");
                cardModel.fetchLoanAutoDetail(orderNo, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object entity) {
                        handleAutoLoan((LoanAutoDetailResponse) entity);
                    }

                    public void handleAutoLoan(LoanAutoDetailResponse response) {
                        onAutoLoanLoaded(response);
                        view.showLoanAutoDetail(response);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        view.setLoading(true);
                    }
                }, false);
                break;
            default:
                cardModel.fetchCreditCardDetail(creditId, createType, new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object entity) {
                        handleCreditCardDetail((CreditCardDetail) entity);
                    }

                    // Binds the detail, shows it, then requests installment tags by its bank id.
                    // Only this initial card load requests the tags.
                    public void handleCreditCardDetail(CreditCardDetail creditCardDetail) {
                        onDetailLoaded(creditCardDetail);
                        view.showCardDetail(creditCardDetail);
                        loadInstallments(creditCardDetail.getBankId());
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        view.setLoading(true);
                    }
                }, false);
        }
    }

    /**
     * Re-requests data using the state left by loadFromIntent. Pending or limit import types
     * reload the card detail, and other accounts reload by the controller's account type.
     */
    public void refresh(final Intent intent) {
        if (isPending() || isLimitType()) {
            // Posts a CardDeletedEvent on the app event bus before the reload request is made.
            AppGlobals.getAppEventBus().post(new CardDeletedEvent());
            // The ids are re-read from the Intent rather than taken from the controller. The
            // detail is bound and shown again, but installment tags are not re-requested.
            cardModel.fetchCreditCardDetail(intent.getExtras().getLong("accountId"), intent.getExtras().getInt("import_type"), new Response.Listener<Object>() {
                @Override
                public void onResponse(Object entity) {
                    handleCreditCardDetail((CreditCardDetail) entity);
                }

                public void handleCreditCardDetail(CreditCardDetail creditCardDetail) {
                    onDetailLoaded(creditCardDetail);
                    view.showCardDetail(creditCardDetail);

                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // This failure path calls setLoading(false). The manual and auto loan branches
                    // below use true, and the loan account branch uses false.
                    view.setLoading(false);
                }
            }, true);
        } else {
            // Account types other than 3, 4 and 5 only set this flag and issue no request.
            setUpdating(true);
            if (cardModel.getAccountType() == 4) {
                cardModel.fetchManualLoan(new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object entity) {
                        handleManualLoan((ManualLoan) entity);
                    }

                    public void handleManualLoan(ManualLoan manualLoan) {
                        onManualLoanLoaded(manualLoan);
                        view.showManualLoan(manualLoan);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        view.setLoading(true);
                    }
                }, true);
            } else if (cardModel.getAccountType() == 5) {
                cardModel.fetchLoanAutoDetail(intent.getExtras().getString("order_no", ""), new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object entity) {
                        handleAutoLoan((LoanAutoDetailResponse) entity);
                    }

                    public void handleAutoLoan(LoanAutoDetailResponse response) {
                        onAutoLoanLoaded(response);
                        view.showLoanAutoDetail(response);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        view.setLoading(true);
                    }
                }, true);
            } else if (cardModel.getAccountType() == 3) {
                cardModel.fetchLoanAccount(intent.getExtras().getLong("accountId"), intent.getExtras().getInt("import_type"), new Response.Listener<Object>() {
                    @Override
                    public void onResponse(Object entity) {
                        handleLoanAccount((LoanAccount) entity);
                    }

                    public void handleLoanAccount(LoanAccount creditCardDetail) {
                        view.showLoanAccount(creditCardDetail);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        // Only the loan account refresh reports failure to the user, with a toast
                        // shown after loading is turned off.
                        view.setLoading(false);
                        AppGlobals.showToast("更新账单失败");
                    }
                }, true);
            }
        }

    }

    /**
     * Returns the "bank_name" extra stored by loadFromIntent, or "" when it was missing.
     */
    public String getCardTitle() {
        return cardModel.getQueryKey();
    }

    /**
     * Requests the installment list for the bank id passed as a string. Tags are shown only for a
     * non-null response with a non-empty list, and errors go to view.onError2.
     */
    private void loadInstallments(int bankId) {
        CreditCardApi.getInstance(AppGlobals.getContext()).getCreditInstallmentList(new Response.Listener<CreditInstallmentList>() {
            @Override
            public void onResponse(CreditInstallmentList entity) {
                handleInstallments(entity);
            }

            public void handleInstallments(CreditInstallmentList creditInstallmentList) {
                if (creditInstallmentList != null && !CommonUtils.isCollectionEmpty(creditInstallmentList.getCreditInstallmentList())) {
                    view.showTags(creditInstallmentList.getCreditInstallmentList());
                }
            }

        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.onError2(error);
            }
        }, String.valueOf(bankId));
    }

    public CreditCardDetail getDetail() {
        return cardModel.getCreditCard();
    }

    /**
     * Account type 6 always gets the blue background. Otherwise the controller's import type enum
     * picks blue, green or yellow, and any other value, including null, falls through to red.
     */
    public int getBackgroundRes() {
        if (cardModel.getAccountType() == 6) {
            return R.drawable.bg_blue;
        } else {
            ImportTypes.ImportType type = cardModel.getImportTypeEnum();
            if (type == ImportTypes.ImportType.BULE) {
                return R.drawable.bg_blue;
            } else if (type == ImportTypes.ImportType.GREEN) {
                return R.drawable.bg_green;
            } else if (type == ImportTypes.ImportType.YELLOW) {
                return R.drawable.bg_yellow;
            } else {
                return R.drawable.bg_red;
            }
        }
    }

    public int getImportType() {
        return importType;
    }
}
