// Stand-in for the address wheel library (xzh.com.addresswheel_master), which no package registry
// serves. Own code written from the app's calls: the root of the address data file (assets/address.txt), read
// with Gson; its JSON names are the field names.
package xzh.com.addresswheel_master.model;

public class AddressModel {

    public AddressDtailsEntity Result;
}
