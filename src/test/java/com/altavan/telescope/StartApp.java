package com.altavan.telescope;

import com.altavan.telescope.support.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the phone's part (see Phone), then prints the screen that shows.
 * Run with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dcamera=off]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Phone phone = Phone.start(!"off".equals(System.getProperty("camera")));
        System.out.println(phone.screen());
        phone.close();
    }
}
