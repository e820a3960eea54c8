package unnamed;

import android.databinding.Bindable;
import android.databinding.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the card data tab, in the order the tab shows them.
 */
public class FilterOptions implements Observable {
    private FilterItem billCycle = new FilterItem("账单周期");
    private FilterItem billDay = new FilterItem("账单日");
    private FilterItem creditLimit = new FilterItem("信用额度");
    private FilterItem repayDay = new FilterItem("还款日");
    private FilterItem points = new FilterItem("积分");
    private FilterItem nearbyBranches = new FilterItem("附近网点");
    private FilterItem annualFee = new FilterItem("年费");

    @Bindable
    public FilterItem getBillCycle() {
        return billCycle;
    }

    public void setBillCycle(FilterItem billCycle) {
        this.billCycle = billCycle;
        notifyPropertyChanged(0);
    }

    @Bindable
    public FilterItem getBillDay() {
        return billDay;
    }

    public void setBillDay(FilterItem billDay) {
        this.billDay = billDay;
        notifyPropertyChanged(0);
    }

    @Bindable
    public FilterItem getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(FilterItem creditLimit) {
        this.creditLimit = creditLimit;
        notifyPropertyChanged(0);
    }

    @Bindable
    public FilterItem getRepayDay() {
        return repayDay;
    }

    public void setRepayDay(FilterItem repayDay) {
        this.repayDay = repayDay;
        notifyPropertyChanged(0);
    }

    @Bindable
    public FilterItem getPoints() {
        return points;
    }

    public void setPoints(FilterItem points) {
        this.points = points;
        notifyPropertyChanged(0);
    }

    @Bindable
    public FilterItem getNearbyBranches() {
        return nearbyBranches;
    }

    @Bindable
    public FilterItem getAnnualFee() {
        return annualFee;
    }

    public void setAnnualFee(FilterItem annualFee) {
        this.annualFee = annualFee;
        notifyPropertyChanged(0);
    }

    private final transient List<OnPropertyChangedCallback> callbacks = new ArrayList<>();

    @Override
    public void addOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /** Tells the bindings watching this model which property changed (0: all). */
    void notifyPropertyChanged(int propertyId) {
        for (OnPropertyChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onPropertyChanged(this, propertyId);
        }
    }
}
