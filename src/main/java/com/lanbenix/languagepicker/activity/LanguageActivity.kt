/*
 * Lets the user pick an app language from a list supplied by LanguageViewModel through LiveData
 * for items, loading state and title. The adapter starts at the ViewModel's stored position and
 * reports each tap back to it, so the choice survives recreation. On OK, it requests the language
 * split from Play Core, applies the locale app-wide, sets RESULT_OK and finishes. The window is
 * drawn edge to edge, and system-bar insets are applied as margins to the toolbar and the native
 * view.
 */
package com.lanbenix.languagepicker.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import picker.LanguageAdapter
import picker.LanguageViewModel
import pickerbinding.ActivityLanguageBinding

class LanguageActivity : AppCompatActivity() {

    /**
     * Lazy, so inflation happens on first use in setContentView, when layoutInflater is ready.
     */
    private val binding by lazy { ActivityLanguageBinding.inflate(layoutInflater) }
    private lateinit var viewModel: LanguageViewModel
    private lateinit var adapter: LanguageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the edge-to-edge window setup takes effect first.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
        )
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The ViewModel is scoped to the activity, so the selected position outlives configuration
        // changes.
        viewModel = ViewModelProvider(this)[LanguageViewModel::class.java]
        setupToolbar()
        // Must run before initObservers, because the observers call adapter.setItems on the
        // lateinit adapter.
        setupRecyclerView()
        setupInsets()
        initObservers()
        onBackPressedDispatcher.addCallback(this, LanguageActivityBackCallback())
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
    }

    private fun setupRecyclerView() {
        val startIndex = viewModel.getSelectedPosition()
        // Every selection is written to the ViewModel at once, not only when OK is pressed.
        adapter = LanguageAdapter(startIndex) { viewModel.setSelectedPosition(it) }
        binding.rvLanguage.adapter = adapter
        binding.btnOK.setOnClickListener { onConfirmClicked(it) }
    }

    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            applyTopInset(v, insets)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.nativeView) { v, insets ->
            applyBottomInset(v, insets)
        }
    }

    /**
     * Turns the status-bar height into a top margin so the toolbar sits below it. For example, a
     * 24px bar gives topMargin 24. Returning CONSUMED stops the insets from reaching children.
     */
    private fun applyTopInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = bars.top
        v.layoutParams = lp
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Same as applyTopInset, but the navigation-bar height becomes the native view's bottom
     * margin.
     */
    private fun applyBottomInset(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.bottomMargin = bars.bottom
        v.layoutParams = lp
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Finishes even when nothing is selected; in that case no install is started and no result is
     * set.
     */
    fun onConfirmClicked(view: View) {
        confirmSelection()
        finish()
    }

    private fun confirmSelection() {
        adapter.getSelectedItem()?.let { selectedItem ->
            val request = SplitInstallRequest
                .newBuilder()
                .addLanguage(selectedItem.locale)
                .build()
            // The install task's result is not awaited; the locale below is applied right away.
            SplitInstallManagerFactory.create(this).startInstall(request)
            // Applies the locale to the whole app through AppCompat, which may recreate running
            // activities.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.create(selectedItem.locale))
            setResult(Activity.RESULT_OK)
        }
    }

    private fun initObservers() {
        viewModel.languages.observe(this) { languages ->
            adapter.setItems(languages)
        }

        // While loading, the list, the native view and the button are hidden and the initializing
        // layout is shown instead.
        viewModel.isLoading.observe(this) { isLoading ->
            binding.rvLanguage.visibility = if (isLoading) View.GONE else View.VISIBLE
            binding.nativeView.visibility = if (isLoading) View.GONE else View.VISIBLE
            binding.btnOK.visibility = if (isLoading) View.GONE else View.VISIBLE
            binding.layoutInitialize.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        viewModel.title.observe(this) { title ->
            binding.tvTitle.text = title
        }
    }
}
