/*
 * Runs the wallet's amount entry and payment confirmation. The user types an amount on an in-app
 * number pad through onNumberClicked. onApproveClicked then either opens ContactActivity via
 * checkContactPermission or, once a contact is chosen, calls submitPayment. That method builds a
 * Transaction and hands it to ImageVerifier.checkTransaction with a PaymentCallback. When Amount
 * reopens with a contact stored in WalletSession, onResume switches the layout to confirm mode.
 * WalletSession holds the amount and contact across screens, and the contactNumber field decides
 * what the send button and back navigation do.
 */
package com.valdevia.myaccount.OnWallet;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import app.crash.ImageVerifier;
import sdk.risk.core.listener.ScreenListener;
import sdk.risk.data.transaction.CurrencyCode;
import sdk.risk.data.transaction.ProcessStage;
import sdk.risk.data.transaction.Transaction;
import sdk.risk.data.transaction.TransactionType;
import sdk.risk.data.transaction.details.Address;
import sdk.risk.data.transaction.details.AuthorizationResult;
import sdk.risk.data.transaction.details.CardDetails;
import sdk.risk.data.transaction.details.PaymentMethod;
import sdk.risk.data.transaction.details.PaymentMethodType;
import sdk.risk.data.transaction.details.UserInfo;
import sdk.risk.data.transaction.details.VerificationStatus;

import com.valdevia.myaccount.AppUtils;
import com.valdevia.myaccount.Contact.ContactActivity;
import com.valdevia.myaccount.R;

import java.security.SecureRandom;
import java.util.ArrayList;

public class Amount extends AppCompatActivity {

    TextView pinCodeText;
    TextView errorText;
    TextView titleText;
    TextView currencyText;
    EditText amountInput;
    TextView payText;
    /**
     * Four PIN progress dots, hidden by onCreate in amount mode and repainted by updatePinDisplay
     * as the text length changes.
     */
    ImageView pinDot1, pinDot2, pinDot3, pinDot4;
    Button sendButton;
    LinearLayout amountLayout;
    LinearLayout pinCodeLayout;
    public String pinCode = "1111";
    public boolean pinVerified = false;


    /**
     * True while the pad edits an amount; false is PIN mode, where onApproveClicked and
     * updatePinDisplay take their other branch.
     */
    boolean amountEntryMode = true;
    Integer attempts = 0;


    private static final String logTag = "Amount";

    private String userName;
    private String currencyCode;
    /**
     * Null until a payee is chosen. Non-null makes onApproveClicked pay instead of picking a
     * contact, and makes back reopen the contact list. It is filled from WalletSession in onResume
     * or onActivityResult.
     */
    private String contactNumber = null;
    private ScreenListener sessionHandle;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * If the permission is granted, this opens the contact picker and finishes. Otherwise it asks
     * at runtime from API 23 on. The result of request 50 is only logged, so the user must tap
     * again after granting.
     */
    public void checkContactPermission() {

        // Permission to read the contact list
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            // reading contact list permission has been granted
            startActivity(new Intent(this, ContactActivity.class));
            // Finishing here means that returning from the contact list creates Amount anew, and
            // its onCreate and onResume reload the amount and contact from WalletSession.
            this.finish();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // ask for the contact permission at runtime
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 50);
            }
        }
    }

    /**
     * Applies the same confirm-mode switch as onResume, but also appends the currency and amount
     * after the contact name, for example " Sam $ 25". It runs only for request code 2 with
     * RESULT_OK, and expects WalletSession to hold a contact by then.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            contactNumber = WalletSession.getInstance().getContact().getNumber();
            payText.setVisibility(View.VISIBLE);
            String currentCurrency = AppUtils.getPreference(this,"CURRENCY","$");
            setTextForId(R.id.currPincode, " " + WalletSession.getInstance().getContact().getName() + " " + currentCurrency + " " + amountInput.getText().toString() );
            sendButton.setBackgroundColor(getResources().getColor(R.color.ui_appBar_start));
            sendButton.setText(getApplicationContext().getResources().getString(R.string.confirm));
            pinCodeText.setTextColor(getResources().getColor(R.color.colorValdevia));
            titleText.setText(getResources().getString(R.string.confirm_payment));
            sendButton.setTextColor(getResources().getColor(R.color.ui_appBar_light));
            // Caps the field at 10 characters.
            amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            // Raw input type TYPE_NULL keeps the system keyboard away, so only the in-app number pad
            // edits the field.
            amountInput.setRawInputType(InputType.TYPE_NULL);
            hideNumberPad();
        }
    }

    /**
     * Stores the typed amount in WalletSession first, so it survives the trip to the contact list
     * and back.
     */
    public void onApproveClicked(View v) {

        WalletSession.getInstance().setAmount(amountInput.getText().toString());
        if (amountEntryMode) {
            if (contactNumber == null) {
                checkContactPermission();
            } else {
                submitPayment();
            }
        } else { //pinmode
            // the result of the PIN comparison is not used
            amountInput.getText().toString().equals(pinCode);
        }
    }

    /**
     * With a contact chosen, back goes to the contact list through checkContactPermission and
     * clears contactNumber. Without a contact, it wipes the session amount and contact and shows a
     * non-cancelable yes/no exit dialog, whose answer is handled by ExitYesListener and
     * ExitNoListener.
     */
    @Override
    public void onBackPressed() {
        if (contactNumber != null){
            checkContactPermission();
            contactNumber = null;
        }else {
            {
                WalletSession.getInstance().setAmount("0");
                WalletSession.getInstance().setContact(null);

                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getApplicationContext().getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.exit_condition));
                builder.setCancelable(false);
                builder.setPositiveButton(getResources().getString(R.string.yes), new ExitYesListener(this));
                builder.setNegativeButton(getResources().getString(R.string.no), new ExitNoListener(this));
                builder.create().show();
            }
        }
    }

    /**
     * Builds amount-entry mode: PIN dots and pay label hidden, send button in its inactive colors
     * with the "next" label, and the amount prefilled from WalletSession.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(logTag, "onCreate");
        setContentView(R.layout.activity_amount);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.inflateMenu(R.menu.menu);

        Intent intent = getIntent();
        currencyCode = intent.getStringExtra("CURR_CODE");
        userName = AppUtils.getPreference(this, "USER_NAME", "");
        pinDot1 = findViewById(R.id.imageview_circle1);
        pinDot2 = findViewById(R.id.imageview_circle2);
        pinDot3 = findViewById(R.id.imageview_circle3);
        pinDot4 = findViewById(R.id.imageview_circle4);

        titleText = findViewById(R.id.title);
        currencyText = findViewById(R.id.currencyText);
        payText = findViewById(R.id.textPay);
        sendButton = findViewById(R.id.send);
        amountInput  = findViewById(R.id.amountVal);
        amountLayout = findViewById(R.id.amountValLin);
        pinCodeLayout = findViewById(R.id.pinCodeRotate);

        pinCodeText = findViewById(R.id.currPincode);
        errorText = findViewById(R.id.message_error);

        amountInput.requestFocus();
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setFocusableInTouchMode(true);


        amountEntryMode = true;

        pinDot1.setVisibility(View.GONE);
        pinDot2.setVisibility(View.GONE);
        pinDot3.setVisibility(View.GONE);
        pinDot4.setVisibility(View.GONE);
        payText.setVisibility(View.GONE);
        amountLayout.setVisibility(View.VISIBLE);
        pinCodeText.setTextColor(getResources().getColor(R.color.ui_appBar_start));
        ViewGroup.LayoutParams params= amountInput.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        amountInput.setLayoutParams(params);
        amountInput.setText(WalletSession.getInstance().getAmount());
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        sendButton.setText(getResources().getString(R.string.next));
        amountInput.setRawInputType(InputType.TYPE_NULL);
        sendButton.setBackgroundColor(getResources().getColor(R.color.colorConnectButton));
        sendButton.setTextColor(getResources().getColor(R.color.unselected_text));
        SecureRandom rnd = new SecureRandom();
        // nextInt(9000) gives 0 to 8999, so the code ranges from 1000 to 9999 and always has four
        // digits; for example, 4321 gives "5321".
        pinCode = "" + (1000 + rnd.nextInt(9000));

        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        setNumberPadListeners();
        pinCodeText.setOnClickListener(new PinCodeClickListener(this));
        String currentCurrency = AppUtils.getPreference(this,"CURRENCY","$");
        currencyText.setText(currentCurrency);
        // The amount is set again after the text watcher is attached, so the watcher also runs for
        // the restored amount; the earlier setText happens before any watcher exists.
        amountInput.setText(WalletSession.getInstance().getAmount());
        if (!WalletSession.getInstance().isSessionStarted()){
            WalletSession.getInstance().setSessionStarted(true);
        }
        // Requests all runtime permissions up front with code 200. The result is only logged, and
        // contact access is checked again in checkContactPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.CAMERA}, 200);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, "onDestroy");
        super.onDestroy();
    }

    /* Set Text to given ID */
    public void setTextForId(int id, String text){
        pinCodeText = findViewById(id);
        pinCodeText.setText(text);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.languages:
                AppUtils.showLanguageDialog(this, getResources().getString(R.string.select_lang), new String[]{getResources().getString(R.string.cancel)}, new PaymentLanguageListener(this));
                return true;
            case R.id.currency:
                AppUtils.showCurrencyDialog(this, getResources().getString(R.string.currency), new String[]{getResources().getString(R.string.cancel)}, new PaymentCurrencyListener(this));
                return true;
            case R.id.logout:
                AppUtils.logout(this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows a spinner, then builds a MONEY_TRANSFER Transaction from fixed sample customer, card,
     * address and authorization data. Only three values are live: the chosen contact's name, the
     * typed amount and the currency. The spinner is handed to PaymentCallback along with the
     * request.
     */
    final void submitPayment() {

        final KProgressHUD progressHud = KProgressHUD.create(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.show();
        userName = AppUtils.getPreference(this, "USER_NAME", "");
        String email = AppUtils.getPreference(this, "EMAIL", "");
        String phoneNumber = AppUtils.getPreference(this, "PHONE_NUMBER", "");

        Address customerAddress = new Address("Alexander", "Delarge", "1 Sample Street", "", "New York", "NY", "US", "10001", "+10005550100");
        UserInfo customerInfo =
                new UserInfo(userName,
                        "customer@mail.example",
                        VerificationStatus.VERIFIED,
                        "+10005550100",
                        VerificationStatus.UNKNOWN,
                        customerAddress
                );

        CardDetails payInstrCard = new CardDetails("EGHV234AUD54367","4q5w8e0r1t0y","458010","7854",19, 6);

        PaymentMethod paymentInstr =
                new PaymentMethod(PaymentMethodType.CREDIT_CARD,
                        "stripe",
                        "Tyler Durden",
                        "",
                        payInstrCard,
                        null);
        Address cardPayFrom = new Address("Tyler", "Durden", "2 Sample Street", "", "Bradford", "DE", "US", "19808", "+10005550100");
        Address cardPayTo = new Address("Jane", "Doe", "3 Sample Street", "", "Beverly Hills", "CA", "US", "90210", "+10005550101");

        AuthorizationResult responseInfo =
                new AuthorizationResult("success", "Y", "N7", "Decline for CVV2 failure (VISA)", "00", "Transaction approved", "Y", "Y", "5");

        // Only the "$" preference maps to USD; any other stored symbol, such as "€", becomes EUR.
        CurrencyCode currency = AppUtils.getPreference(this,"CURRENCY","$").equals("$") ? CurrencyCode.USD : CurrencyCode.EUR;

        // Double.valueOf parses the field text, for example "12.5" to 12.5 and "0." to 0.0. Text
        // that is not a number, such as an empty field, throws NumberFormatException.
        Transaction transactionRequest =
                new Transaction(
                        System.currentTimeMillis(),
                        TransactionType.MONEY_TRANSFER,
                        currency,
                        WalletSession.getInstance().getContact().getName(),
                        Double.valueOf(amountInput.getText().toString()),
                        customerInfo,
                        cardPayFrom,
                        cardPayTo,
                        paymentInstr,
                        responseInfo
                );

        ImageVerifier.getInstance(this).checkTransaction(transactionRequest, new PaymentCallback(this, progressHud));

    }

    /**
     * INVISIBLE keeps each button's space, so hiding the pad in confirm mode does not reflow the
     * screen. It uses the same twelve button ids as setNumberPadListeners.
     */
    private void hideNumberPad(){
        ArrayList<LinearLayout> buttons = new ArrayList<LinearLayout>();
        buttons.add(findViewById(R.id.button0));
        buttons.add(findViewById(R.id.button1));
        buttons.add(findViewById(R.id.button2));
        buttons.add(findViewById(R.id.button3));
        buttons.add(findViewById(R.id.button4));
        buttons.add(findViewById(R.id.button5));
        buttons.add(findViewById(R.id.button6));
        buttons.add(findViewById(R.id.button7));
        buttons.add(findViewById(R.id.button8));
        buttons.add(findViewById(R.id.button9));
        buttons.add(findViewById(R.id.buttonDot));
        buttons.add(findViewById(R.id.buttonDel));

        for(LinearLayout button: buttons){
            button.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Gives each of the twelve pad buttons (digits 0 to 9, dot and delete) its own
     * NumberPadClickListener.
     */
    private void setNumberPadListeners(){
        ArrayList<LinearLayout> buttons = new ArrayList<LinearLayout>();

        buttons.add(findViewById(R.id.button0));
        buttons.add(findViewById(R.id.button1));
        buttons.add(findViewById(R.id.button2));
        buttons.add(findViewById(R.id.button3));
        buttons.add(findViewById(R.id.button4));
        buttons.add(findViewById(R.id.button5));
        buttons.add(findViewById(R.id.button6));
        buttons.add(findViewById(R.id.button7));
        buttons.add(findViewById(R.id.button8));
        buttons.add(findViewById(R.id.button9));
        buttons.add(findViewById(R.id.buttonDot));
        buttons.add(findViewById(R.id.buttonDel));

        for(LinearLayout button: buttons){
            button.setOnClickListener(new NumberPadClickListener(this));
        }
    }


    /**
     * Mirrors the text into WalletSession and clears the error, then marks dots from the right by
     * length. For example, length 2 paints dots 3 and 4 with circle_pin_code2 and leaves dots 1
     * and 2 as circle_pin_code. Lengths above 4 leave the dots unchanged.
     */
    void updatePinDisplay(Editable s){
        errorText.setText("");
        WalletSession.getInstance().setAmount(s.toString());
        switch (s.length()){
            case 0:pinDot1.setImageResource(R.drawable.circle_pin_code);
                pinDot2.setImageResource(R.drawable.circle_pin_code);
                pinDot3.setImageResource(R.drawable.circle_pin_code);
                pinDot4.setImageResource(R.drawable.circle_pin_code);
                break;
            case 1:pinDot1.setImageResource(R.drawable.circle_pin_code);
                pinDot2.setImageResource(R.drawable.circle_pin_code);
                pinDot3.setImageResource(R.drawable.circle_pin_code);
                pinDot4.setImageResource(R.drawable.circle_pin_code2);
                break;
            case 2:pinDot1.setImageResource(R.drawable.circle_pin_code);
                pinDot2.setImageResource(R.drawable.circle_pin_code);
                pinDot3.setImageResource(R.drawable.circle_pin_code2);
                pinDot4.setImageResource(R.drawable.circle_pin_code2);
                break;
            case 3:pinDot1.setImageResource(R.drawable.circle_pin_code);
                pinDot2.setImageResource(R.drawable.circle_pin_code2);
                pinDot3.setImageResource(R.drawable.circle_pin_code2);
                pinDot4.setImageResource(R.drawable.circle_pin_code2);
                break;
            case 4: pinDot1.setImageResource(R.drawable.circle_pin_code2);
                pinDot2.setImageResource(R.drawable.circle_pin_code2);
                pinDot3.setImageResource(R.drawable.circle_pin_code2);
                pinDot4.setImageResource(R.drawable.circle_pin_code2);
                break;

        }

        // PIN mode resets the button to its inactive colors and shows the code to enter.
        if(!amountEntryMode){
            sendButton.setBackgroundColor(getResources().getColor(R.color.colorConnectButton));
            sendButton.setTextColor(getResources().getColor(R.color.unselected_text));
            pinCodeText.setText("Enter code " + pinCode);
        }else {
            // Once a contact is chosen, the button stays active and shows the amount, skipping the
            // zero check below.
            if (contactNumber != null) {
                sendButton.setBackgroundColor(getResources().getColor(R.color.ui_appBar_start));
                sendButton.setTextColor(getResources().getColor(R.color.ui_appBar_light));
                sendButton.setText(WalletSession.getInstance().getAmount());
                return;
            }
            // "0" or empty leaves the button in inactive colors; any other amount shows it as
            // active.
            if (s.toString().equals("0") || s.toString().equals("")) {
                sendButton.setBackgroundColor(getResources().getColor(R.color.colorConnectButton));
                sendButton.setTextColor(getResources().getColor(R.color.unselected_text));
            } else {
                sendButton.setBackgroundColor(getResources().getColor(R.color.ui_appBar_start));
                sendButton.setTextColor(getResources().getColor(R.color.ui_appBar_light));
            }
        }
    }

    /**
     * Computes the next amount from the tapped button's tag. DEL drops the last character, and a
     * single character becomes "0" ("25" becomes "2", "7" becomes "0"). From "0", a digit replaces
     * it ("0" then "5" gives "5") and "." gives "0.". A second "." is ignored, and anything else
     * appends. Views that are not LinearLayouts are ignored.
     */
    public void onNumberClicked(View view)
    {

        if(view instanceof LinearLayout) {
            String text = view.getTag().toString();
            String currentText = amountInput.getText().toString();

            if(text.equals("DEL")){
                if(currentText.length()>0) {
                    if(currentText.length()>1)
                        text = currentText.substring(0, currentText.length() - 1);
                    else
                        text = "0";
                }
                else
                    text = "";
            }else if(currentText.equals("0")){
                if(text.equals("."))
                    text = "0.";
            }else if(text.equals(".") && currentText.contains(".") ){
                return;
            }else
                text = currentText + text;


            WalletSession.getInstance().setAmount(text);
            amountInput.setText(text);
        }
    }

    @Override
    public void onPause() {
        Log.d(logTag, "onPause");
        if (sessionHandle != null) {
            sessionHandle.stop();
        }
        // The listener is stopped before super.onPause runs.
        super.onPause();
    }

    /**
     * Both request codes, 50 and 200, are only logged; nothing here reacts to a grant or a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("PermissionsResult", "requestCode=" + requestCode + "permissions" + permissions + "grantResults" + grantResults);
    }

    /**
     * Starts the PAYMENT_SCREEN listener. If WalletSession holds a contact, it switches to confirm
     * mode: it sets contactNumber, shows the pay label and the contact name, relabels the send
     * button as confirm in active colors, and hides the number pad.
     */
    @Override
    public void onResume() {
        Log.d(logTag, "onResume1");

        sessionHandle = ImageVerifier.getInstance(this).startScreenListener(ProcessStage.PAYMENT_SCREEN,2,this);

        if (WalletSession.getInstance().getContact() != null) {
            contactNumber = WalletSession.getInstance().getContact().getNumber();
            payText.setVisibility(View.VISIBLE);
            setTextForId(R.id.currPincode, " " + WalletSession.getInstance().getContact().getName());
            sendButton.setBackgroundColor(getResources().getColor(R.color.ui_appBar_start));
            sendButton.setText(getResources().getString(R.string.confirm));
            pinCodeText.setTextColor(getResources().getColor(R.color.colorValdevia));
            titleText.setText(getResources().getString(R.string.confirm_payment));
            sendButton.setTextColor(getResources().getColor(R.color.ui_appBar_light));
            amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            amountInput.setRawInputType(InputType.TYPE_NULL);
            hideNumberPad();

        }
        super.onResume();
        Log.d(logTag, "onResume2");
    }

    @Override
    public void onStart() {
        Log.d(logTag, "onStart");
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d(logTag, "onStop");
        super.onStop();
    }

}
