/*
 * Keeps one CardStore in LiveData and fills it from CardListLoader callbacks. loadCards() requests
 * card cash: success replaces the store's list, and a matching error empties it and then requests
 * deleted cards. Each update mutates that same CardStore and reposts it. The count and lookup
 * methods read it directly.
 */
package com.lanrovan.creditcardmgr.app.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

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

public class BankCardViewModel extends ViewModel {

    AccountSessionHelper refreshPolicy = new AccountSessionHelper();
    CardListLoader cardRepository = new CardListLoader();
    private MutableLiveData<CardStore> cardListData = new MutableLiveData<>();

    /**
     * Seeding a CardStore here keeps getValue() non-null, which every callback and accessor below
     * dereferences without a check.
     */
    public BankCardViewModel() {
        cardListData.setValue(new CardStore());
    }

    public MutableLiveData<CardStore> getCardListData() {
        return cardListData;
    }

    /**
     * Does nothing unless the helper's isLoggedIn() returns true; otherwise behaves exactly like
     * loadCards().
     */
    public void refreshIfNeeded() {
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
                        // The old list is cleared before the new one is set. postValue, unlike
                        // setValue, may run on a background thread, and it hands the same store to
                        // observers on the main thread.
                        cardListData.getValue().clearCardList();
                        cardListData.getValue().setCardList(cards.getList());
                        cardListData.postValue(cardListData.getValue());
                    }
                },
                new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        String errorMsg = error.getMessage();
                        // Only the "无数据" message is handled; any other error leaves the stored
                        // list and observers untouched.
                        if ("无数据".equals(errorMsg)) {
                            // 更新卡信息
                            cardListData.getValue().setCardList(new ArrayList<CardCash>());
                            cardListData.postValue(cardListData.getValue());
                            // 更新已删卡
                            cardRepository.loadDeletedCards(
                                    new Response.Listener<DeletedCards>() {
                                        @Override
                                        public void onResponse(DeletedCards response) {
                                            onDeletedCardsLoaded(response);
                                        }

                                        public void onDeletedCardsLoaded(DeletedCards cards) {
                                            cardListData.getValue().setDeletedCards(cards);
                                            cardListData.postValue(cardListData.getValue());
                                        }
                                    },
                                    new WacErrorListener() {
                                        @Override
                                        public void onErrorResponse(WacError error) {
                                            // A failed deleted-card request clears the card list
                                            // and reposts the store.
                                            cardListData.getValue().clearCardList();
                                            cardListData.postValue(cardListData.getValue());
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Adds one slot beyond the cards whenever any exist: 3 cards give 4, and 0 cards give 0. Use
     * getCardCount() for the card count alone.
     */
    public int getItemCount() {
        int count = cardListData.getValue().getCardList().size();
        return count > 0 ? count + 1 : count;
    }

    /**
     * Valid positions run from 0 to getCardCount() - 1; the extra slot counted by getItemCount()
     * lies outside this list.
     */
    public CardCash getCard(int position) {
        return cardListData.getValue().getCardList().get(position);
    }

    public int getCardCount() {
        return cardListData.getValue().getCardList().size();
    }
}
