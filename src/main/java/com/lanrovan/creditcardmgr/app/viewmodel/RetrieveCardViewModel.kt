/*
 * Keeps the user's deleted cards in LiveData and restores them one at a time through
 * CardRemoteApi. loadDeletedCards must publish a list before the position-based methods can work.
 * On failure it publishes an empty list, so observers still get a value. retrieveCard reads the
 * current list, asks the server to update the card's flag, and on success removes the card, posts
 * true to retrieveResult and republishes the list.
 */
package com.lanrovan.creditcardmgr.app.viewmodel

import android.widget.Toast
import com.android.volley.Response
import com.lanrovan.creditcardmgr.vo.DeletedCards
import com.lanrovan.creditcardmgr.vo.DeletedCards.DeletedCardBean
import com.lanrovan.creditcardmgr.vo.JsonBoolean
import com.lanrovan.lib.wacvolley.toolbox.WacError
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener
import unnamed.AppGlobals
import android.arch.lifecycle.ViewModel
import unnamed.CardRemoteApi
import android.arch.lifecycle.MutableLiveData

class RetrieveCardViewModel : ViewModel() {

    private var retriever: CardRemoteApi?

    init {
        retriever = CardRemoteApi()
    }

    var deletedCards: MutableLiveData<ArrayList<DeletedCardBean>>? = MutableLiveData()
        private set

    var retrieveResult: MutableLiveData<Boolean>? = MutableLiveData()
        private set

    fun loadDeletedCards() {
        retriever?.fetchDeletedCards(Response.Listener<DeletedCards> { cards ->
            deletedCards?.setValue(cards.cardsList)
        }, object : WacErrorListener() {
            override fun onErrorResponse(error: WacError?) {
                deletedCards?.setValue(ArrayList())
            }
        })
    }

    fun getDeletedCard(position: Int): DeletedCardBean? {
        // Returns null before any list is loaded. A position outside the list throws
        // IndexOutOfBoundsException.
        return deletedCards?.value?.let { it[position] }

    }

    fun getDeletedCount(): Int {
        return deletedCards?.value?.size ?: 0
    }

    fun retrieveCard(position: Int) {
        try {
            // If no list is loaded yet, this throws into the catch below, so the call only prints
            // a stack trace.
            val size = deletedCards?.value?.size ?: throw  NullPointerException()
            // Only the upper bound is checked. A negative position throws when indexing and is
            // caught below.
            if (position <= size - 1) {
                val card = deletedCards?.value!![position]
                // The card is captured before the request, so the callback removes that object
                // even if the list changes meanwhile.
                retriever?.updateCardFlag(card.id, Response.Listener<JsonBoolean> { jb ->
                    if (jb.boolean) {
                        deletedCards?.value?.remove(card)
                        retrieveResult?.postValue(true)
                        // Removing in place does not notify observers, so the same list is set
                        // again to trigger them.
                        deletedCards?.value = deletedCards?.value
                        Toast.makeText(AppGlobals.getContext(), "成功找回卡片", Toast.LENGTH_SHORT).show()
                    }
                }, ErrorToastListener())
            }
        } catch (e: Exception) {
            // Any failure here is swallowed, and retrieveResult is left untouched.
            e.printStackTrace()
        }
    }

}
