package unnamed;

/**
 * A form that takes the repayment bank picked in the bank list.
 */
public interface BankSelectListener extends DepositBankCallback {

}
