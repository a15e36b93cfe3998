package com.google.android.gms.auth;

/**
 * Stand-in for the sign-in service's account change event: only the six fields (parcel fields 1
 * to 6) that the app's AccountChangeEventCreator reads and writes.
 */
public final class AccountChangeEvent {
    public final int ˊ;
    public final long ˋ;
    public final String ˎ;
    public final int ˏ;
    public final int ᐝ;
    public final String ʻ;

    public AccountChangeEvent(int field1, long field2, String field3, int field4, int field5, String field6) {
        this.ˊ = field1;
        this.ˋ = field2;
        this.ˎ = field3;
        this.ˏ = field4;
        this.ᐝ = field5;
        this.ʻ = field6;
    }
}
