/*
 * Supplies a fresh CountdownTimerTask, built with argument 1, on every invocation.
 */
package com.calvetec.camera2.impl

import app.beginner.CountdownTimerTask

/**
 * 创建默认的倒计时实例
 */
object DefaultInstanceFactory : Function0<CountdownTimerTask> {

    override fun invoke(): CountdownTimerTask {
        return CountdownTimerTask(1)
    }

}
