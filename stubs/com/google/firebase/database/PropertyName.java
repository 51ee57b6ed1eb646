// Stand-in for Firebase's PropertyName annotation (firebase-database isn't served here).
package com.google.firebase.database;

public @interface PropertyName {
    String value();
}
