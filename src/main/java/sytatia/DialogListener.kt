package sytatia

/**
 * Host of the device search dialog (SytaTiaDialog.bleScanner): told when a connection made from
 * the dialog has finished, and when the user asks for connection help.
 */
interface DialogListener {
    /**
     * The dialog closed after connecting; the host decides what to show next.
     */
    fun checkDeviceStatus()

    /**
     * The help button was tapped.
     */
    fun onActionTriggered()
}
