package unnamed

import android.app.Dialog
import android.content.Context
import com.jallenia.base.R

/** The app's plain dialog: no title, its content view floating on a clear, dimmed window. */
class AppDialog(context: Context) : Dialog(context, R.style.BottomDialogTheme)
