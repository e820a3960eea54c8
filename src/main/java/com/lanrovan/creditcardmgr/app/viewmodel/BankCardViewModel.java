package com.lanrovan.creditcardmgr.app.viewmodel;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.vo.CardCash;
import com.lanrovan.creditcardmgr.vo.DeletedCards;
import com.lanrovan.creditcardmgr.vo.ListData.ListCardCash;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;

import unnamed.AccountSessionHelper;
import unnamed.CardListLoader;
import unnamed.CardStore;
import unnamed.p;
import unnamed.t;

public class BankCardViewModel extends t {

    AccountSessionHelper refreshPolicy = new AccountSessionHelper();
    CardListLoader cardRepository = new CardListLoader();
    private p<CardStore> cardListData = new p<>();

    public BankCardViewModel() {
        // cardListData gets a CardStore at construction because the getters below read it with no
        // null check.
        cardListData.b(new CardStore());
    }

    public p<CardStore> getCardListData() {
        return cardListData;
    }

    public void refreshIfNeeded() {
        // When not logged in, nothing loads and the current CardStore stays as it is.
        if (!refreshPolicy.isLoggedIn())
            return;
        loadCards();
    }

    public void loadCards(){
        cardRepository.loadCardCash(
                new Response.Listener<ListCardCash>() {
                    @Override
                    public void onResponse(ListCardCash response) {
                        onCardsLoaded(response);
                    }
                    public void onCardsLoaded(ListCardCash cards) {
                        // The same CardStore is changed in place and then passed back through
                        // cardListData.
                        cardListData.a().clearCardList();
                        cardListData.a().setCardList(cards.getList());
                        cardListData.a(cardListData.a());
                    }
                },
                new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        String errorMsg = error.getMessage();
                        // Only an error with exactly this message is handled; any other error
                        // leaves the cards untouched.
                        if ("无数据".equals(errorMsg)) {
                            // 更新卡信息
                            cardListData.a().setCardList(new ArrayList<CardCash>());
                            cardListData.a(cardListData.a());
                            // 更新已删卡
                            cardRepository.loadDeletedCards(
                                    new Response.Listener<DeletedCards>() {
                                        @Override
                                        public void onResponse(DeletedCards response) {
                                            onDeletedCardsLoaded(response);
                                        }

                                        public void onDeletedCardsLoaded(DeletedCards cards) {
                                            cardListData.a().setDeletedCards(cards);
                                            cardListData.a(cardListData.a());
                                        }
                                    },
                                    new WacErrorListener() {
                                        @Override
                                        public void onErrorResponse(WacError error) {
                                            // If deleted cards fail to load, the card list that
                                            // was set empty above is cleared as well.
                                            cardListData.a().clearCardList();
                                            cardListData.a(cardListData.a());
                                        }
                                    });
                        }
                    }
                });
    }

    public int getItemCount() {
        int count = cardListData.a().getCardList().size();
        // One extra item follows the cards whenever any exist: 3 cards give 4, none give 0.
        return count > 0 ? count + 1 : count;
    }

    public CardCash getCard(int position) {
        // Valid positions run from 0 to getCardCount() - 1; the extra slot counted by getItemCount
        // has no card.
        return cardListData.a().getCardList().get(position);
    }

    public int getCardCount() {
        return cardListData.a().getCardList().size();
    }
}
