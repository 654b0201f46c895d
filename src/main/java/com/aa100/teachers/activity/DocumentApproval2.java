/*
 * Document menu screen. The back image closes it, and the publish text and the my_fb and my_accept
 * views each open their own document screen. All clicks go through the single onClick, which
 * dispatches on view id.
 */
package com.aa100.teachers.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;

public class DocumentApproval2 extends Activity implements View.OnClickListener{
	
	private TextView publish;
    private ImageView back;
    private View my_fb;
    private View my_accept;
    private View my_box;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_approval2);
		initView();
	}
	
	public void initView(){
		back=(ImageView) findViewById(R.id.back);
		my_fb=findViewById(R.id.my_fb);
		my_accept=findViewById(R.id.my_accept);
		my_box=findViewById(R.id.my_box);
		publish=(TextView) findViewById(R.id.publish);
		my_fb.setOnClickListener(this);
		my_accept.setOnClickListener(this);
		my_box.setOnClickListener(this);
		back.setOnClickListener(this);
		publish.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Each handled case starts a new activity on top of this one, except back, which only
		// finishes.
		switch(v.getId()){
		  
		    case R.id.back:
		    	
		    	this.finish();
		    	break;
		    case R.id.publish:
		    	Intent itent3 = new Intent(this, PublishDocumentActivity.class);
				startActivity(itent3);
				break;
		    case R.id.my_fb:
		    	intent = new Intent(this, DocumentPublishActivity.class);
				startActivity(intent);
		    	break;
		    case R.id.my_accept:
		        Intent intent2=new Intent(this,DocumentReceivedActivity.class);
		        this.startActivity(intent2);
		        break;
		}
	}

}
