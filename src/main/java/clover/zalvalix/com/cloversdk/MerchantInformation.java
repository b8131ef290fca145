/*
 * Holds a read-only snapshot of merchant details built by Clover.GetMerchantInformation. It
 * derives a terminal plan flag once, at construction, from the merchant's enabled modules. Getters
 * return the stored values, and toString prints them one per line.
 */
package clover.zalvalix.com.cloversdk;

import android.util.Log;

import com.clover.sdk.v1.merchant.Module;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * MerchantInformation object
 * This object holds the data about the merchant
 *
 */

public class MerchantInformation {
    private String id;
    private String businessName;
    private String address;
    private String phoneNumber;
    private String emailAddress;
    private Boolean isTerminalPlan;
    private String accountInfo;

    public MerchantInformation(String businessName, String address, String phoneNumber,
                                  String emailAddress, List<Module> modules, String id, String account){
        this.id = id;
        this.businessName = businessName;
        this.address = address;
        this.phoneNumber = phoneNumber;
        this.emailAddress = emailAddress;
        // Computed once here; the module list itself is not kept.
        this.isTerminalPlan = DetectingTerminalPlan(modules);
        this.accountInfo = account;
    }

    public String getId() { return this.id; }
    public String getBusinessName() { return this.businessName; }
    public String getAddress() {
        return this.address;
    }
    public String getPhoneNumber() {
        return this.phoneNumber;
    }
    public String getEmailAddress() {
        return this.emailAddress;
    }
    public Boolean getIsTerminalPlan() { return this.isTerminalPlan; }
    public String getAccountInfo() { return this.accountInfo; }

    @Override
    public String toString() {

        // Null fields print as the word null, because String.format renders null that way.
        return String.format("Name: %s\nAddress: %s\nPhone: %s\nEmail: %s\nIsTerminalPlan: %s\nId: %s\nAccountInfo: %s",
                getBusinessName(), getAddress(), getPhoneNumber(), getEmailAddress(), getIsTerminalPlan(), getId(), getAccountInfo());

    }

    /*
     * A merchant is treated as being on the Terminal Plan when none of the
     * order, item, discount, cash or tax rate modules are enabled.
     */
    public Boolean DetectingTerminalPlan(List<Module> modulesList){
        // A null or empty list gives false, so a merchant whose modules are unknown is never
        // reported as on the Terminal Plan.
        if (modulesList==null || modulesList.isEmpty()){
            Log.e("IsTerminalPlan", "ModulesList is null or empty.");
            return false;
        }else{
            ArrayList<Module> aIsNoTerminalPlanModule = new ArrayList<Module>(Arrays.asList(
                    Module.ORDERS,
                    Module.ITEMS,
                    Module.DISCOUNTS,
                    Module.CASH,
                    Module.TAX_RATES));
            Iterator<Module> iterator = aIsNoTerminalPlanModule.iterator();

            while(iterator.hasNext()){

                Module IsNoTerminalPlanModule = iterator.next();
                // The first match ends the scan. For example, a list containing Module.CASH gives
                // false, while a non-empty list holding none of the five gives true.
                if (modulesList.contains(IsNoTerminalPlanModule)){
                    Log.i("IsTerminalPlan", "FALSE. Merchant has modules from other plans");
                    return false;
                }
            }
            Log.i("IsTerminalPlan", "TRUE. Merchant belongs TerminalPlan.");
            return true;
        }
    }
}
