/*
 * Backs the contact ListView and filters it by name. The caller's list serves as the visible rows,
 * and a separate snapshot of every entry is taken at construction. filter rebuilds the visible
 * list from that snapshot and notifies the view. Because the visible list is the caller's own
 * object, ContactActivity sees the filtered rows too.
 */
package com.valdevia.myaccount.Contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valdevia.myaccount.R;

import java.util.ArrayList;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ContactEntry> contacts;
    /**
     * Full snapshot copied once in the constructor; filter reads it but never changes it.
     */
    private ArrayList<ContactEntry> allContacts;

    public ContactAdapter(Context context, ArrayList<ContactEntry> contacts) {
        this.context = context;
        this.contacts = contacts;
        allContacts = new ArrayList<>();
        allContacts.addAll(contacts);
    }

    /**
     * Case-insensitive substring match on the name only, with both sides lowered in the default
     * locale. For example, "an" keeps "Dana" and "ANNA". An empty query restores every entry, and
     * phone numbers are never searched.
     */
    public void filter(String str) {
        str = str.toLowerCase(Locale.getDefault());
        contacts.clear();
        if (str.length() == 0) {
            contacts.addAll(allContacts);
        } else {
            for (ContactEntry contactEntry : allContacts) {
                if (contactEntry.getName().toLowerCase(Locale.getDefault()).contains(str)) {
                    contacts.add(contactEntry);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's two text views on the inflated view's tag, so reused rows skip the
     * findViewById lookups.
     */
    private class ContactViewHolder {
        protected TextView nameView;
        protected TextView numberView;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        ContactViewHolder holder = null;

        // A new row is inflated and tagged with a fresh holder; a recycled row reuses the holder
        // stored on its tag.
        if (convertView == null) {

            holder = new ContactViewHolder();

            view = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.contact_item, null, true);
            holder.nameView = view.findViewById(R.id.name);
            holder.numberView = view.findViewById(R.id.number);
            view.setTag(holder);

        } else {
            holder = (ContactViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.nameView.setText(contacts.get(position).getName());
        holder.numberView.setText(contacts.get(position).getNumber());

        return view;
    }

    /**
     * Each position reports its own view type, giving as many types as rows, so a row view is only
     * handed back for the same position.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
