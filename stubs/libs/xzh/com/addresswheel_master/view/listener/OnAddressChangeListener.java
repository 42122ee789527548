// Stand-in for the address wheel library (xzh.com.addresswheel_master), which no package registry
// serves. Own code written from the app's calls.
package xzh.com.addresswheel_master.view.listener;

public interface OnAddressChangeListener {

    void onAddressChange(String province, String city, String district);
}
