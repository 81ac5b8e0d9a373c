package app.ui.list;

/**
 * Owner of a CountryPickerAdapter: the CountrySelectDialog that shows the list. A tapped row
 * reports the country to the dialog's listener and closes the dialog.
 */
public interface CountryPickerHost {
}
