/*
 * Holds an account card's open and end times, its card type and an error code and message, filled
 * through setters or from a JSON result. The JSON constructor turns the two times from seconds
 * into milliseconds and formats them with FormatUtil.formateDate4. Any failure is rethrown as
 * AppException carrying the original message.
 */
package com.aa100.teachers.model;

import com.aa100.teachers.execption.AppException;
import com.aa100.teachers.utils.FormatUtil;

import org.json.JSONObject;

public class AccountOpen {

	private String open_card_time;
	private String end_card_time;
	private String card_type;

	private String errorCode;
	private String errorMessage;

	public AccountOpen() {

	}

	public String getOpen_card_time() {
		return open_card_time;
	}

	public void setOpen_card_time(String open_card_time) {
		this.open_card_time = open_card_time;
	}

	public String getEnd_card_time() {
		return end_card_time;
	}

	public void setEnd_card_time(String end_card_time) {
		this.end_card_time = end_card_time;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public AccountOpen(JSONObject result) throws AppException {
		try {

			// org.json getString throws when the key is absent. A missing time key therefore fails
			// the whole constructor; only an empty value skips the field.
			if (result.getString("open_card_time") != null
					&& !"".equals(result.getString("open_card_time"))) {
				// The value is in seconds and becomes milliseconds here; for example, "1400000000"
				// gives 1400000000000. Non-numeric text throws NumberFormatException, which ends
				// in AppException.
				String open_card_time = FormatUtil.formateDate4(Long
						.parseLong(result.getString("open_card_time")) * 1000);
				this.setOpen_card_time(open_card_time);
			}
			if (result.getString("end_card_time") != null
					&& !"".equals(result.getString("end_card_time"))) {
				String end_card_time = FormatUtil.formateDate4(Long
						.parseLong(result.getString("end_card_time")) * 1000);
				this.setEnd_card_time(end_card_time);
			}
			// card_type, errorCode and errorMessage are all required keys; a missing one throws.
			this.setCard_type(result.getString("card_type"));
			this.setErrorCode(result.getString("errorCode"));
			this.setErrorMessage(result.getString("errorMessage"));

		} catch (Exception e) {
			throw new AppException(e.getMessage());
		}

	}

}
