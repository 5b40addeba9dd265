/*
 * Launches whichever activity the manifest's launcher intent names, runs it for three seconds of
 * clock and writes the rendered window to a PNG file, so the screen can be looked at.
 */
package jp.evtetro.roulettewheeleurope

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The README's start command, kept out of the test run: launches the manifest's launcher activity
 * as Android's launcher does, lets it run for three seconds and saves what the window shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, launcher).setup().get()
        // 120 ticks of 25 ms make the three seconds.
        repeat(120) { ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS) }

        val window = activity.window.decorView
        // NATIVE graphics mode makes draw produce real pixels, and after setup the window has its
        // laid-out size.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(bitmap))
        // The relative path resolves against the working directory of the test run.
        val file = File("target/screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to $file")
    }
}
