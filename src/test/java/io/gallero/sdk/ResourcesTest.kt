package io.gallero.sdk

import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The screens' layouts inflate under the screens' theme, and the theme attributes they read resolve. */
@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    // The screens inflate their layouts in their Activity (the medical certificate view reads it as one).
    private val context = Robolectric.buildActivity(ComponentActivity::class.java).get().apply { setTheme(R.style.GalleroSdkTheme) }

    @Test
    fun everyLayoutInflatesAndEveryThemeAttributeResolves() {
        GalleroSDKInitializer().initialize(RuntimeEnvironment.getApplication()) // the polygon views need it, as in the app
        val failed = File("src/main/res/layout").list()!!.sorted().mapNotNull { file ->
            val name = file.removeSuffix(".xml")
            val merge = File("src/main/res/layout", file).readText().contains("<merge")
            runCatching { LayoutInflater.from(context).inflate(R.layout::class.java.getField(name).getInt(null), FrameLayout(context), merge) }
                .exceptionOrNull()?.let { "$name: ${generateSequence(it) { e -> e.cause }.last()}" }
        }
        assertEquals(emptyList<String>(), failed)

        // The theme attributes the screens resolve to resources (the items of src/main/res/values/themes.xml).
        val names = Regex("<item name=\"(\\w+)\"").findAll(File("src/main/res/values/themes.xml").readText()).map { it.groupValues[1] }
        val unresolved = names.filterNot { name ->
            context.theme.resolveAttribute(R.attr::class.java.getField(name).getInt(null), TypedValue(), true)
        }.toList()
        assertEquals(emptyList<String>(), unresolved)
    }
}
