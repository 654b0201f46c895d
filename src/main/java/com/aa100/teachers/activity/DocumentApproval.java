/*
 * Hosts two fragments in the same container, one for initiating documents and one for received
 * documents, and switches between them by hiding one and showing the other. onCreate adds both
 * once, tagged so they can be found again after recreation. The tab buttons then swap their
 * visibility in a new transaction. The title's right text opens SelectDocumentType and the left
 * image closes the screen.
 */
package com.aa100.teachers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.fragment.Frag_Documents_received;
import com.aa100.teachers.fragment.Frag_Initiating_document;

public class DocumentApproval extends FragmentActivity implements View.OnClickListener {

    private FragmentManager fm;
    private FragmentTransaction ft;
    private Frag_Initiating_document frag_intiating;// 發起公文
    private Frag_Documents_received frag_documents;// 收到公文
    private Button btn_intiating;
    private Button btn_documents;
    private ImageView title_leftImage;// 返回
    private TextView title_righttext;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.document_approval);
        init();
        fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds both fragments. Reusing them by tag
        // and returning early avoids adding a second pair on top.
        if (arg0 != null) {
            frag_intiating = (Frag_Initiating_document) fm.findFragmentByTag("frag_intiating");
            frag_documents = (Frag_Documents_received) fm.findFragmentByTag("frag_documents");
            if (frag_intiating != null && frag_documents != null) {
                return;
            }
        }
        ft = fm.beginTransaction();
        frag_intiating = new Frag_Initiating_document();
        frag_documents = new Frag_Documents_received();
        ft.add(R.id.fragment, frag_intiating, "frag_intiating");
        ft.add(R.id.fragment, frag_documents, "frag_documents");
        // Opens on the initiating tab: both fragments are added and the received one is hidden.
        ft.hide(frag_documents);
        ft.commit();
    }

    private void init() {
        btn_intiating = (Button) findViewById(R.id.btn_Initiating_document);
        btn_documents = (Button) findViewById(R.id.btn_Documents_received);
        title_leftImage = (ImageView) findViewById(R.id.title_leftImage);
        title_righttext = (TextView) findViewById(R.id.title_righttext);
        btn_intiating.setOnClickListener(this);
        btn_documents.setOnClickListener(this);
        title_leftImage.setOnClickListener(this);
        title_righttext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A transaction is started and committed for every click, so clicks that are not tab
        // switches commit an empty one.
        FragmentTransaction tran = fm.beginTransaction();
        switch (v.getId()) {
            case R.id.title_leftImage:
                finish();
                break;
            case R.id.title_righttext:
                Intent int1 = new Intent(this, SelectDocumentType.class);
                this.startActivity(int1);
                break;
            case R.id.btn_Initiating_document:
                tran.hide(frag_documents).show(frag_intiating);
                break;
            case R.id.btn_Documents_received:
                tran.hide(frag_intiating).show(frag_documents);

                break;
            default:
                break;
        }
        tran.commit();
    }

}
