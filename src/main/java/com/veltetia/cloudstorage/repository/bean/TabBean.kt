/*
 * Describes one tab: its label, two icon ids and the fragment it shows.
 */
package com.veltetia.cloudstorage.repository.bean

import androidx.fragment.app.Fragment

data class TabBean(
    val tabName: String,
    val tabIconDefault: Int,
    val tabIconSelected: Int,
    val contentFragment: Fragment,
)
