// Stand-in for Firebase's Kotlin entry point (firebase-common-ktx), which is not served here:
// the object that the analytics and remote-config extensions hang on.
package com.google.firebase.ktx

object Firebase
