/*
 * Single callback reporting, with the LoginUtils instance, whether login succeeded.
 */
package zenbetec.microdriver.interfaces;

import zenbetec.microdriver.utils.LoginUtils;

public interface LoginUtilsInterface {
    public  void loginStatusIsSuccess(LoginUtils loginUtils, boolean success);
}
