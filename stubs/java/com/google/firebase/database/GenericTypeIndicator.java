// Stand-in for Firebase Realtime Database's GenericTypeIndicator (not served here): a subclass
// names the generic type that DataSnapshot.getValue(GenericTypeIndicator) maps to.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
