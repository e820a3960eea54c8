/*
 * Callback for a credit card selected at a position, or dismissal.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.CreditCard;

public interface CardActionListener {

    void onCardSelected(CreditCard creditCard, int realPosition, boolean refreshList);

    void onDismiss();

}
