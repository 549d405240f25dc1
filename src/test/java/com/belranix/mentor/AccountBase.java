package com.belranix.mentor;

import com.android.volley.RequestQueue;
import com.belranix.mentor.util.QuackVolley;

import org.junit.Before;

import java.util.concurrent.atomic.AtomicInteger;

/** Fixtures of the account tests: fresh users at the stand-in and a count of the requests the screens queue. */
public abstract class AccountBase extends AppTest {
    static final AtomicInteger queued = new AtomicInteger(), finished = new AtomicInteger();
    private static boolean counting;

    @Before
    public void countRequests() {
        if (!counting) {
            QuackVolley.getRequestQueue().addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) queued.incrementAndGet();
                if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) finished.incrementAndGet();
            });
            counting = true;
        }
        queued.set(0);
        finished.set(0);
    }

    /** Waits until every request queued so far has been answered and handed to the screen. */
    static void settle() {
        waitFor(() -> finished.get() >= queued.get());
    }

    /** A new signed-up user (no avatar, no name) with this password; returns the phone. */
    static String newUser(String password) {
        String phone = newPhone();
        signUp(phone, password);
        return phone;
    }
}
