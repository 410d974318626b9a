package com.meldemex.qpgdj

import android.content.Context
import android.os.Looper
import com.meldemex.qpgdj.stubs.ApiStub
import com.meldemex.qpgdj.utils.LocalDataConfigImpl
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Stores the token as the app's login does, with the app pointed at the API stand-in. */
fun login(token: String) {
    ApiStub.start()
    RuntimeEnvironment.getApplication().getSharedPreferences(LocalDataConfigImpl.PREFERENCES_NAME, Context.MODE_PRIVATE)
        .edit().putString("token", token).commit()
}

/** Runs the main looper, its clock moving on, until [done] holds: the server's answers come from other threads. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}
